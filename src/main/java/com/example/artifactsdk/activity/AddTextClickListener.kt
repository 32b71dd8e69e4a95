/*
 * Click handler that reports "add_text" through callEvents, then passes a fixed string to the
 * document view's setSelectionText.
 */
package com.example.artifactsdk.activity

import android.view.View

class AddTextClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("add_text")
        val documentView = activity.mDocumentView
        // Without a loaded document view only the event is reported.
        if (documentView != null) {
            documentView.setSelectionText("abcdefg")
        }
    }
}
