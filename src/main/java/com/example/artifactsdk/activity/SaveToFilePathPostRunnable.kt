package com.example.artifactsdk.activity

/**
 * Posted after a save: closes the progress dialog and reports the status in result[0]. classId 0
 * is the only one used.
 */
class SaveToFilePathPostRunnable(val classId: Int, val activity: DocViewActivity, val result: IntArray) : Runnable {
    override fun run() {
        SaveResultMessageRunnable(activity, result).run()
    }
}
