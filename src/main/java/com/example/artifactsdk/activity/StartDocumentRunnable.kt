package com.example.artifactsdk.activity

class StartDocumentRunnable(
    val activity: DocViewActivity
) : Runnable {
    override fun run() {
        val docViewActivity = this.activity
        // If opening the document at mUri throws, the activity finishes instead of staying open.
        try {
            docViewActivity.mDocumentView.start(docViewActivity.mUri, 0, false)
        } catch (e: Exception) {
            docViewActivity.finish()
        }
    }
}
