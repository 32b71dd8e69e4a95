package com.dalvonex.docreadermainV2.fragment.bottombar.helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.firebase.perf.util.Clock
import com.selrivio.utilities.permissions.PermissionUtils
import com.dalvonex.docreadermain.R

/**
 * State shared by the dashboard and its bottom tabs: the selected tab, the list/grid choice and
 * the label names the tabs show.
 */
object DashboardViewHelper {

    enum class BottomNavOptions { HOME, FILES, TOOLS, SEARCH, FAB }

    /** Name of the label that holds the files starred as favourites. */
    const val FAVORITES = "Favorites"

    /** Request code of the storage permission asked from a tab. */
    const val STORAGE_PERMISSION_REQUEST_CODE = 102

    /** Every emission is the tab the user picked; the dashboard observes it and navigates. */
    val bottomNavOptionSelected = MutableLiveData<BottomNavOptions>()

    /** Files are shown in a two-column grid when true, otherwise as a list. */
    var isGrid: Boolean = false

    /** Labels every user has; FAVORITES is the first. */
    val LabelTabList = arrayListOf(FAVORITES)

    private var permissionDialog: AlertDialog? = null

    fun changeBottomTab(option: BottomNavOptions) {
        bottomNavOptionSelected.value = option
    }

    /**
     * Explains why storage access is needed and asks for it. Only one such dialog is shown at a
     * time, even when several tabs ask.
     */
    fun showPermissionDialog(activity: Activity, fragment: Fragment, tag: String) {
        if (permissionDialog?.isShowing == true) return
        Clock.executeLogEvent("event_app_permission_dialog_shown", tag, "permission_dialog_shown")
        permissionDialog = AlertDialog.Builder(activity)
            .setTitle(R.string.v2_permission_dialog_title)
            .setMessage(R.string.v2_permission_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.v2_permission_dialog_allow) { dialog, _ ->
                dialog.dismiss()
                Clock.executeLogEvent("event_app_permission_dialog_allow_pressed", tag, "permission_dialog_allow")
                if (fragment.isAdded) {
                    PermissionUtils.requestPermission(activity, STORAGE_PERMISSION_REQUEST_CODE)
                }
            }
            .setNegativeButton(R.string.v2_permission_dialog_not_now) { dialog, _ ->
                dialog.dismiss()
                changeBottomTab(BottomNavOptions.HOME)
            }
            .show()
    }
}

/**
 * Navigates only when resId is an action of the current destination or a known destination, so a
 * double tap on a tab does not crash.
 */
fun NavController.navigateSafe(resId: Int) {
    try {
        navigate(resId)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}
