package com.example.artifactsdk.activity


class UpdateUiOrDelayedTaskRunnable(
    val target: Any,
    val classId: Int
) : Runnable {
    /**
     * classId 0 refreshes the DocViewActivity UI; the other classIds were cut (see below).
     */
    override fun run() {
        when (classId) {
            0 -> (target as DocViewActivity).updateUI()

            // classId 1 cut: it named androidx.activity internals (ComponentActivity's private
            // ReportFullyDrawnExecutorApi16Impl).

            // classId 2 and up cut: they named Firebase Firestore internals (AsyncQueue.DelayedTask).
        }
    }
}
