/*
 * Click handler for the yes button of the editor exit dialog: it logs an analytics event tagged
 * with the activity's class name, then finishes the activity if no callable was given, or runs the
 * callable instead.
 */
package com.selrivio.ads_module.ads.control

import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.view.View
import java.util.concurrent.Callable

class EditorExitDialogYesListener(
    private val activity: FragmentActivity,
    private val callable: Callable<*>?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val params: MutableMap<String, String> = HashMap()
        params["activity"] = activity.javaClass.simpleName
        AnalyticsHelp.getInstance()?.logEvent("event_app_editor_exit_dialog_yes", params)

        if(callable == null){
            activity.finish()
        } else {
            // If the callable throws, the error goes to Crashlytics and is printed, and the
            // activity stays open; a null message is logged as the text "null".
            try {
                callable.call()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
                e.printStackTrace()
            }
        }
    }
}
