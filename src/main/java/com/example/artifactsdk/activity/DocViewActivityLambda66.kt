package com.example.artifactsdk.activity

import android.database.Cursor
import com.arasthel.asyncjob.AsyncJob
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore

/**
 * Which interface is in use decides the target type: a map of sets for apply, and a
 * DocViewActivity for the background job.
 */
class DocViewActivityLambda66(val target: Any) : AsyncJob.OnBackgroundJob, SQLiteEventStore.Function<Any, Any?> {

    override fun apply(input: Any): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = target as MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>
        val cursor = input as Cursor

        // Rows are grouped by the long in column 0, with columns 1 and 2 forming each Metadata.
        // Keys already in the map are added to, not replaced.
        while (cursor.moveToNext()) {
            val j: Long = cursor.getLong(0)
            var set: MutableSet<SQLiteEventStore.Metadata>? = map[j]
            if (set == null) {
                set = HashSet()
                map[j] = set
            }
            set.add(
                SQLiteEventStore.Metadata(
                    cursor.getString(1),
                    cursor.getString(2)
                )
            )
        }
        return null
    }

    override fun doOnBackground() {
        val docViewActivity: DocViewActivity = target as DocViewActivity
        val fileType = docViewActivity.fileType
        docViewActivity.setAdapter(fileType, false)
        val currentFileType = docViewActivity.fileType
        // If the first call left no adapter, setAdapter is tried once more with the file type read
        // again.
        if (docViewActivity.editorToolsAdapter == null) {
            docViewActivity.setAdapter(currentFileType, false)
        }
        docViewActivity.editorToolsRecycler.setAdapter(docViewActivity.editorToolsAdapter)
    }

}
