/*
 * Runnable that starts the document view on the activity's URI at 0 and finishes the activity if
 * starting throws.
 */
package com.example.artifactsdk.activity

class StartDocumentRunnable(
    val activity: DocViewActivity
) : Runnable {
    override fun run() {
        try {
            activity.mDocumentView.start(activity.mUri, 0, false)
        } catch (e: Exception) {
            activity.finish()
        }
    }
}
