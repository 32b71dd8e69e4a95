/*
 * Click handler that reports "draw", flips the document view's draw mode on or off, then refreshes
 * the UI.
 */
package com.example.artifactsdk.activity

import android.view.View

class DrawModeClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("draw")
        val documentView = activity.mDocumentView
        if (documentView != null) {
            if (documentView.isDrawModeOn()) {
                activity.mDocumentView.setDrawModeOff()
            } else {
                activity.mDocumentView.setDrawModeOn()
            }
            // The Thread serves only as a Runnable: runOnUiThread calls its run on the UI thread,
            // and no new thread starts.
            activity.runOnUiThread(Thread(UpdateUiRunnable(activity)))
        }
    }
}
