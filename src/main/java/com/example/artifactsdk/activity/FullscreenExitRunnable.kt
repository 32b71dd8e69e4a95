/*
 * Leaves fullscreen in the document editor: logs a click event tagged with the file extension,
 * makes the toolbar and menu tabs visible again, then rebuilds the sub-menu tabs and refreshes the
 * UI.
 */
package com.example.artifactsdk.activity

import android.view.View

import com.google.firebase.perf.util.Clock

internal class FullscreenExitRunnable(private val activity: DocViewActivity) : Runnable {
    override fun run() {
        Clock.getInstance()
        Clock.executeLogEvent(
            "event_app_editor_fullscreen_exit_click_" + activity.fileExt,
            "DocViewActivityArtifact", "click"
        )
        activity.toolbar.visibility = View.VISIBLE
        activity.tlMenus.visibility = View.VISIBLE
        activity.manageSubMenuTabs()
        activity.updateUI()
    }
}
