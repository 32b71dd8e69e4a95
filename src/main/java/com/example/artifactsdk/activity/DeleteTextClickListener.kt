/*
 * Click handler that reports "delete_text", then calls deleteSelectedText on the document view if
 * one exists.
 */
package com.example.artifactsdk.activity

import android.view.View

class DeleteTextClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("delete_text")
        val documentView = activity.mDocumentView
        if (documentView != null) {
            documentView.deleteSelectedText()
        }
    }
}
