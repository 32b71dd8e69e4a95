package com.example.artifactsdk.activity

import com.arasthel.asyncjob.AsyncJob

/**
 * Background job that builds the editor tools adapter of a DocViewActivity. Its role as a
 * SQLiteEventStore.Function was cut: it named Firebase datatransport internals (SQLiteEventStore).
 */
class EditorToolsAdapterJob(val target: Any) : AsyncJob.OnBackgroundJob {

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
        // The adapter is attached on the main thread; views may not be touched from this one.
        docViewActivity.runOnUiThread { docViewActivity.editorToolsRecycler.setAdapter(docViewActivity.editorToolsAdapter) }
    }

}
