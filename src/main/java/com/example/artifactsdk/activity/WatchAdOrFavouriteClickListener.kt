/*
 * Handles a click by classId: 0 shows a rewarded ad for document editing and closes the edit
 * dialog, and any other value passes a file to the grid adapter listener's onFavClicked.
 */
package com.example.artifactsdk.activity

import android.view.View
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.example.commonutils.fileUtils.FileObject
import com.dalvonex.docreadermainV2.adapter.FileGridAdapter
import java.util.concurrent.Callable

// Shared click handler; classId selects which captured target handles the click.
class WatchAdOrFavouriteClickListener(val classId: Int, val target: Any, val argument: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val activity = target as DocViewActivity
                val callable = argument as Callable<*>
                // The callable reaches the ad only wrapped in RewardedAdCallable, and the dialog
                // is dismissed as soon as showRewarded returns.
                AdHelpMain.showRewarded("EDIT_DOCUMENT", RewardedAdCallable(callable))
                val editFileDialog = activity.editFileDialog
                if (editFileDialog != null) {
                    editFileDialog.dismiss()
                    activity.editFileDialog = null
                }
            }
            else -> {
                val adapter = target as FileGridAdapter
                val fileObject = argument as FileObject
                adapter.onFilesListItemClick.onFavClicked(fileObject)
            }
        }
    }
}
