package com.example.artifactsdk.activity

import android.os.Handler

/**
 * Saves the document as a PDF at path, which becomes the output path that "Open Now" opens, then
 * posts the result dialog through handler.
 */
internal class SaveAsPdfRunnable(
    private val activity: DocViewActivity,
    private val path: String,
    private val result: IntArray,
    private val handler: Handler
) : Runnable {
    override fun run() {
        activity.outputPath = path
        activity.mDocumentView.saveToPDF(path, SavePdfCallback(result))
        handler.post(SavePdfPostRunnable(0, activity, result))
    }
}
