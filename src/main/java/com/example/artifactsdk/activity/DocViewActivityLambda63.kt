package com.example.artifactsdk.activity

import androidx.activity.ComponentActivity
import com.google.firebase.firestore.util.AsyncQueue

class DocViewActivityLambda63(
    val target: Any,
    val classId: Int
) : Runnable {
    /**
     * classId picks the target type: 0 DocViewActivity, 1 the fully-drawn executor, anything else
     * AsyncQueue.DelayedTask.
     */
    override fun run() {
        when (classId) {
            0 -> (target as DocViewActivity).updateUI()

            1 -> {
                val fullyDrawnExecutor = target as ComponentActivity.ReportFullyDrawnExecutorApi16Impl
                val mRunnable = fullyDrawnExecutor.mRunnable
                if (mRunnable != null) {
                    mRunnable.run()
                    // The runnable is cleared after it runs, so a second call does nothing.
                    fullyDrawnExecutor.mRunnable = null
                }
            }

            else -> {
                val delayedTask = target as AsyncQueue.DelayedTask
                // This must run on the queue's own thread. The task runs only while its future is
                // set, and it is marked done before it runs.
                delayedTask.`this$0`.verifyIsCurrentThread()
                if (delayedTask.scheduledFuture != null) {
                    delayedTask.markDone()
                    delayedTask.task.run()
                }
            }
        }
    }
}
