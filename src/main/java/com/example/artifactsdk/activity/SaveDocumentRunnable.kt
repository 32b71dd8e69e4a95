/*
 * Calls saveTo with activity.outputPath, then posts a follow-up to the handler; the save callback
 * and the follow-up share the finish array.
 */
package com.example.artifactsdk.activity

import android.os.Handler

internal class SaveDocumentRunnable(
    private val activity: DocViewActivity,
    private val finish: IntArray,
    private val mHandler: Handler
) : Runnable {
    override fun run() {
        activity.mDocumentView.saveTo(
            activity.outputPath,
            SaveDocumentCallback(finish)
        )
        mHandler.post(SaveDocumentPostCallback(activity, finish))
    }
}
