package com.example.artifactsdk.activity

import android.os.Handler
import java.io.Serializable

// Shared runnable; classId selects which captured target runs.
class SaveToFilePathRunnable(val classId: Int, val payload: Serializable, val target: Any, val extra: Any?) : Runnable {
    /**
     * classId 0 saves the activity's document to its file path; the other classIds were cut (see
     * below).
     */
    override fun run() {
        when (classId) {
            0 -> {
                val activity = target as DocViewActivity
                val result = payload as IntArray
                val handler = extra as Handler
                // Saves to the activity's current file path; the same result array goes to the
                // save callback and to the runnable posted below.
                activity.mDocumentView.saveTo(activity.filePath, SaveToFilePathCallback(result))
                // Posting through the passed Handler runs the follow-up on that handler's thread.
                handler.post(SaveToFilePathPostRunnable(0, activity, result))
            }

            // Other classIds cut: they named Firebase Performance internals (GaugeManager's R8 lambda
            // and ApplicationProcessState).
        }
    }
}
