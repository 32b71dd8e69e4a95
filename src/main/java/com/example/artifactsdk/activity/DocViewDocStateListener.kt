/*
 * Handles the editor view's document state callbacks: docLoaded does nothing, while done logs an
 * event with the file extension and path and then finishes the activity.
 */
package com.example.artifactsdk.activity

import com.artifex.sonui.editor.NUIView
import com.google.firebase.perf.util.Clock

class DocViewDocStateListener(private val activity: DocViewActivity) : NUIView.DocStateListener {
    override fun docLoaded() {

    }

    override fun done() {
        Clock.executeLogEventPath(
            "event_app_editor_document_done_" + activity.fileExt,
            activity.filePath
        )

        activity.finish()
    }
}
