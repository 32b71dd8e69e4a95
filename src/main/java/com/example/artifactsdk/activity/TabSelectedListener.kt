/*
 * Drives the editor's top menu tabs. Selecting a tab records its title, logs an analytics event,
 * shows the editor actions and rebuilds the sub-menus. It also clears state left by the previous
 * tab: draw mode, the page list and the overlay. Reselecting the same tab toggles the sub-menus
 * through the activity's onceSelected flag, and on the slides tab it also toggles the page list.
 */
package com.example.artifactsdk.activity

import android.view.View

import com.example.artifactsdk.R
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.util.Clock

import java.util.Locale

class TabSelectedListener(val activity: DocViewActivity) :
    TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

        activity.selectMenuTitle = tab!!.text.toString()

        // Each reselect flips onceSelected, so repeated reselects alternate between showing and
        // hiding the sub-menus.
        if (activity.onceSelected) {
            activity.onceSelected = false
            activity.manageSubMenuTabs()
            activity.ltEditorActions.visibility = View.VISIBLE
        } else {
            activity.onceSelected = true
            activity.hideSubMenus()
        }

        if (activity.selectMenuTitle.equals(activity.resources.getString(R.string.menu_slides))) {
            // slides menu
            if (activity.mDocumentView != null) {
                if (activity.mDocumentView.isPageListVisible) {
                    activity.mDocumentView.hidePageList()
                } else {
                    activity.mDocumentView.showPageList()
                }
            }
        }

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.ltEditorActions.visibility = View.VISIBLE
        activity.selectMenuTitle = tab.text.toString()

        Clock.getInstance()
        // With title "Home" and fileExt "docx", this logs event_app_editor_home_menu_pressed_docx.
        Clock.executeLogEvent(
            "event_app_editor_" + activity.selectMenuTitle.lowercase(Locale.getDefault()) + "_menu_pressed_" + activity.fileExt,
            "DocViewActivityArtifact", "click"
        )

        activity.manageSubMenuTabs()
        if (activity.mDocumentView.isDrawModeOn) {
            activity.mDocumentView.setDrawModeOff()
        }
        if (activity.mDocumentView.isPageListVisible) {
            activity.mDocumentView.hidePageList()
            activity.txtShowPages.text = activity.resources.getString(R.string.sub_menu_show_pages)
        }
        if (activity.mOverlayDocument.visibility == View.VISIBLE) {
            activity.mOverlayDocument.visibility = View.GONE
        }
        // The Thread serves only as a Runnable: runOnUiThread calls its run directly, so no new
        // thread starts.
        activity.runOnUiThread(
            Thread(Runnable {
                activity.updateUI()
            })
        )


    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }
}
