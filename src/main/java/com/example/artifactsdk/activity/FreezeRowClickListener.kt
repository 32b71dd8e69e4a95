package com.example.artifactsdk.activity

import android.view.View

class FreezeRowClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val docViewActivity = this.activity
        val sODocumentView = docViewActivity.mDocumentView
        // The freeze and its event need a document view; the unfreeze control is shown regardless.
        if (sODocumentView != null) {
            sODocumentView.freezeFirstRow()
            docViewActivity.callEvents("freeze_first_row")
        }
        docViewActivity.unfreeze.visibility = View.VISIBLE
    }
}
