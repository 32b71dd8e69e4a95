package com.example.artifactsdk.activity

/**
 * Posted after a document save: closes the progress dialog and tells the user how it went.
 */
internal class SaveDocumentPostCallback(
    private val activity: DocViewActivity,
    private val result: IntArray
) : Runnable {
    override fun run() {
        SaveResultMessageRunnable(activity, result).run()
    }
}
