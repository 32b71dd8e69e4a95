/*
 * Click handler shared by two actions, chosen by kind. Kind 0 freezes the document's first column
 * and shows the unfreeze control. Any other kind logs an exit-dialog "no" analytics event tagged
 * with the activity's class name, then dismisses the exit dialog.
 */
package com.example.artifactsdk.activity

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import java.util.HashMap

// kind selects which of the shared click handlers runs
class FreezeColumnOrExitNoClickListener(
    val kind: Int,
    val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Kind 0 requires a DocViewActivity, and any other activity type throws
                // ClassCastException here.
                val docViewActivity = this.activity as DocViewActivity
                val documentView = docViewActivity.mDocumentView
                if (documentView != null) {
                    documentView.freezeFirstColumn()
                    docViewActivity.callEvents("freeze_first_column")
                }
                // The unfreeze control appears even when no document view exists.
                docViewActivity.unfreeze.visibility = View.VISIBLE
            }

            else -> {
                val simpleName = activity.javaClass.getSimpleName()
                val hashMap = HashMap<String, String>()
                hashMap.put("activity", simpleName)
                val analyticsHelp = AnalyticsHelp.getInstance()
                if (analyticsHelp != null) {
                    analyticsHelp.logEvent("event_app_editor_exit_dialog_no", hashMap)
                }
                // The dismissal is skipped once the activity is destroyed.
                if (!activity.isDestroyed()) {
                    AdHelpMain.dismissExitDialog()
                }
            }
        }
    }
}
