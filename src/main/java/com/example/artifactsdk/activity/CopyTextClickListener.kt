/*
 * Click handler that copies the document view's selected text to the system clipboard, or shows a
 * hint when nothing is selected.
 */
package com.example.artifactsdk.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

class CopyTextClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("copy_text")
        val documentView = activity.mDocumentView
        // A missing view and a null selection both end up as an empty string, so one check covers
        // all three cases.
        var selectedText: String?
        if (documentView != null) {
            selectedText = documentView.getSelectedText()
        } else {
            selectedText = ""
        }
        if (selectedText == null) {
            selectedText = ""
        }
        // Comparing with an empty string ignores case to no effect, so only a zero-length
        // selection takes the message branch.
        if (selectedText.equals("", ignoreCase = true)) {
            activity.showMessage("No text is selected. Please select using double tap.")
        } else {
            val mContext: Activity = activity.mContext
            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Copy", selectedText))
            // The toast runs only after setPrimaryClip returns.
            Toast.makeText(mContext, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }
}
