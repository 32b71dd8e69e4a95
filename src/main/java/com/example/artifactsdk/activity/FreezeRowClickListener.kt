/*
 * Click handler that freezes the document's first row, reports "freeze_first_row", and reveals the
 * unfreeze control.
 */
package com.example.artifactsdk.activity

import android.view.View

class FreezeRowClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val documentView = activity.mDocumentView
        if (documentView != null) {
            documentView.freezeFirstRow()
            activity.callEvents("freeze_first_row")
        }
        // The control is shown even without a document view.
        activity.unfreeze.visibility = View.VISIBLE
    }
}
