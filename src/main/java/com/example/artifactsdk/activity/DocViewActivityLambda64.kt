package com.example.artifactsdk.activity

import android.database.sqlite.SQLiteDatabase
import com.artifex.solib.SODocSaveListener
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * The target type depends on the role in use: SQLiteEventStore, IntArray or TaskCompletionSource.
 */
class DocViewActivityLambda64(val target: Any) : SODocSaveListener, SQLiteEventStore.Function<Any, Any?>,
    Continuation<Any, Any?> {
    override fun apply(input: Any): Any? {
        val sQLiteEventStore = target as SQLiteEventStore
        val sQLiteDatabase = input as SQLiteDatabase
        // Clears the dropped-event records and stores the time of this upload.
        sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
        // The clock value goes straight into the statement text, so a time of 12345 produces
        // "...last_metrics_upload_ms=12345".
        sQLiteDatabase.compileStatement(
            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + sQLiteEventStore.wallClock.getTime()
        ).execute()
        return null
    }

    /**
     * Only the first code is stored. Index errors are swallowed, but a wrong target type throws.
     */
    override fun onComplete(i: Int, i2: Int) {
        val result = target as IntArray
        try {
            result[0] = i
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
