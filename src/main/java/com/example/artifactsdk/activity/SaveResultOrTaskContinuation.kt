package com.example.artifactsdk.activity

import com.artifex.solib.SODocSaveListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * The target type depends on the role in use: IntArray or TaskCompletionSource. Its role as a
 * SQLiteEventStore.Function was cut: it named Firebase datatransport internals (SQLiteEventStore).
 */
class SaveResultOrTaskContinuation(val target: Any) : SODocSaveListener,
    Continuation<Any, Any?> {
    /**
     * Only the first code is stored. Index errors are swallowed, but a wrong target type throws.
     */
    override fun onComplete(status: Int, detail: Int) {
        val result = target as IntArray
        try {
            result[0] = status
        } catch (e: Exception) {
        }
    }

    /**
     * Success forwards the result. A failed task with no exception, such as a cancelled one,
     * leaves the source pending.
     */
    override fun then(task: Task<Any>): Any? {
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = target as TaskCompletionSource<Any?>
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult())
            return null
        }
        if (task.getException() != null) {
            taskCompletionSource.setException(task.getException()!!)
        }
        return null
    }
}
