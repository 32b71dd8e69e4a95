package com.example.artifactsdk.activity

import android.view.View
import com.artifex.sonui.editor.DocumentView

class PageChangeMenusListener(
    val activity: DocViewActivity
) : DocumentView.ChangePageListener {
    override fun onPage(page: Int) {
        val docViewActivity = this.activity
        // Any page change shows both menus again, but only while the tab menu is hidden.
        if (docViewActivity.tlMenus.visibility == View.GONE) {
            docViewActivity.tlMenus.visibility = View.VISIBLE
            docViewActivity.llSubMenuMain.visibility = View.VISIBLE
        }
    }
}
