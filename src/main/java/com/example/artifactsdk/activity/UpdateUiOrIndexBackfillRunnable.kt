package com.example.artifactsdk.activity


// Shared runnable; classId selects which captured target runs.
class UpdateUiOrIndexBackfillRunnable(val target: Any, val classId: Int) : Runnable {
    /**
     * classId 0 refreshes the activity UI; the other classIds were cut (see below).
     */
    override fun run() {
        when (classId) {
            0 -> (target as DocViewActivity).updateUI()
            // Other classIds cut: they named Firebase Firestore internals (IndexBackfiller.Scheduler,
            // AsyncQueue and an R8 lambda of IndexBackfiller).
        }
    }
}
