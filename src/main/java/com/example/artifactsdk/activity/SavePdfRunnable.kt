/*
 * Exports the document as PDF to activity.outputPath, then posts a follow-up built with 0 to the
 * handler, sharing the finish array.
 */
package com.example.artifactsdk.activity

import android.os.Handler

internal class SavePdfRunnable(
    private val activity: DocViewActivity,
    private val finish: IntArray,
    private val mHandler: Handler
) : Runnable {
    override fun run() {
        activity.mDocumentView.saveToPDF(activity.outputPath, SavePdfCallback(finish))
        mHandler.post(SavePdfPostRunnable(0, activity, finish))
    }
}
