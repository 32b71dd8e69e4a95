/*
 * Turns the document view's save result into UI work: on success it runs SaveSuccessRunnable with
 * switch 0, otherwise SaveFailedRunnable, both through runOnUiThread.
 */
package com.example.artifactsdk.activity

import com.artifex.sonui.editor.DocumentView

class SaveFinishedListener(private val activity: DocViewActivity) :
    DocumentView.OnSaveListener {

    override fun done(saved: Boolean) {
        if (saved) {
            activity.runOnUiThread(
                SaveSuccessRunnable(
                    activity,
                    0
                )
            )
        } else {
            activity.runOnUiThread(
                SaveFailedRunnable(activity)
            )
        }
    }
}
