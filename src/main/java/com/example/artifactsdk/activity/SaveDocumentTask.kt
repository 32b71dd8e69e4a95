package com.example.artifactsdk.activity

import android.os.Handler
import android.os.Looper

/**
 * Background save started from the save button. mode 1 writes the open document back to its own
 * file and reports through SaveFinishedListener; any other mode writes a copy to outputPath.
 */
class SaveDocumentTask(private val activity: DocViewActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) {
            activity.mDocumentView.save(SaveFinishedListener(activity))
        } else {
            SaveDocumentRunnable(activity, intArrayOf(0), Handler(Looper.getMainLooper())).run()
        }
    }
}
