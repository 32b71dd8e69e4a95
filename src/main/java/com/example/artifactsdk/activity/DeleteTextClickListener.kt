package com.example.artifactsdk.activity

import android.view.View

class DeleteTextClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val docViewActivity = this.activity
        // Logged before the null check, so taps are recorded even without a document view.
        docViewActivity.callEvents("delete_text")
        val documentView = docViewActivity.mDocumentView
        if (documentView != null) {
            documentView.deleteSelectedText()
        }
    }
}
