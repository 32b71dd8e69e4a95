package com.example.artifactsdk.activity

import android.view.View

class DeleteSelectionClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val docViewActivity = this.activity
        // The event is logged even when there is no document view and nothing is deleted.
        docViewActivity.callEvents("delete_selection")
        val documentView = docViewActivity.mDocumentView
        if (documentView != null) {
            documentView.deleteSelection()
        }
    }
}
