/*
 * Page-change listener that reveals the menu bar and main submenu on any page change while the
 * menus are hidden.
 */
package com.example.artifactsdk.activity

import android.view.View
import com.artifex.sonui.editor.DocumentView

class PageChangeMenusListener(
    val activity: DocViewActivity
) : DocumentView.ChangePageListener {
    override fun onPage(page: Int) {
        // Only the menu bar's visibility is checked, and the submenu follows it.
        if (activity.tlMenus.visibility == View.GONE) {
            activity.tlMenus.visibility = View.VISIBLE
            activity.llSubMenuMain.visibility = View.VISIBLE
        }
    }
}
