/*
 * Click handler that reports "delete_selection", then calls deleteSelection on the document view
 * if one exists.
 */
package com.example.artifactsdk.activity

import android.view.View

class DeleteSelectionClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("delete_selection")
        val documentView = activity.mDocumentView
        if (documentView != null) {
            documentView.deleteSelection()
        }
    }
}
