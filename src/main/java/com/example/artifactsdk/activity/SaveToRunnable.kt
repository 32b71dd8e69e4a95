/*
 * Saves the document to path, then posts a runnable to the handler that reports whatever status
 * result[0] holds when it runs.
 */
package com.example.artifactsdk.activity

import android.os.Handler

class SaveToRunnable(
    private val activity: DocViewActivity,
    private val path: String,
    private val result: IntArray,
    private val handler: Handler
) : Runnable {

    override fun run() {
        activity.mDocumentView.saveTo(path, SaveStatusListener(result))

        handler.post(SaveMessageRunnable(activity, result))
    }
}
