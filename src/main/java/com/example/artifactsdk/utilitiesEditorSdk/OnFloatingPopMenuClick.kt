package com.example.artifactsdk.utilitiesEditorSdk

import android.view.View

/**
 * What the host of FloatingPopMenu hears: a menu item click, the Files item, and the menu showing
 * and going away.
 */
interface OnFloatingPopMenuClick {
    fun onFloatMenuClick(view: View)

    fun onFilesMenuClick(view: View)

    fun onDialogShow()

    fun onDialogDismiss()
}
