package com.example.artifactsdk.activity

import android.view.View

class DrawModeClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val docViewActivity = this.activity
        // Logged before the null check, so the event fires even without a document view.
        docViewActivity.callEvents("draw")
        val documentView = docViewActivity.mDocumentView
        if (documentView != null) {
            // Draw mode is flipped and the follow-up runnable posted only when a document view
            // exists.
            if (documentView.isDrawModeOn()) {
                docViewActivity.mDocumentView.setDrawModeOff()
            } else {
                docViewActivity.mDocumentView.setDrawModeOn()
            }
            docViewActivity.runOnUiThread(Thread(UpdateUiRunnable(docViewActivity)))
        }
    }
}
