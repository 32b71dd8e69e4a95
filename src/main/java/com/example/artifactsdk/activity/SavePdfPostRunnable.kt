package com.example.artifactsdk.activity

/**
 * Posted after a save as PDF: closes the progress dialog, then offers OK or "Open Now" on success.
 * classId 0 is the only one used.
 */
internal class SavePdfPostRunnable(
    private val classId: Int,
    private val activity: DocViewActivity,
    private val result: IntArray
) : Runnable {
    override fun run() {
        PdfSaveResultOrTaskRunnable(classId, activity, result).run()
    }
}
