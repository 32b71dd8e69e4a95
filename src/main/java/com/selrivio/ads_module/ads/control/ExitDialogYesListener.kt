/*
 * Click handler for the yes button of the exit dialog: it logs an event with the activity's class
 * name, then finishes the activity when callable is null, or otherwise runs the callable and
 * dismisses the shared exit dialog.
 */
package com.selrivio.ads_module.ads.control

import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.view.View
import java.util.concurrent.Callable

class ExitDialogYesListener(
    private val activity: FragmentActivity,
    private val callable: Callable<*>?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val params: MutableMap<String, String> = HashMap()
        params["activity"] = activity.javaClass.simpleName
        AnalyticsHelp.getInstance()?.logEvent("event_app_exit_dialog_yes", params)

        if(callable == null){
            activity.finish()
        } else {
            try {
                callable.call()
                // Reached only if call() returns normally: a throwing callable leaves the dialog
                // open, and a null callable finishes the activity without this dismiss.
                AdHelpMain.exitDialog?.dismiss()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
                e.printStackTrace()
            }
        }
    }
}
