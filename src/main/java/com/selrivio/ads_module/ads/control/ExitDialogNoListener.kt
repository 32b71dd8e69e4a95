/*
 * Click handler for the no button of the exit dialog, whose behaviour is fixed at construction by
 * isPremium. When it is false, the click logs a no event and dismisses the shared exit dialog;
 * when it is true, the click logs a go-premium event and opens the paywall.
 */
package com.selrivio.ads_module.ads.control

import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.model.ProUserData
import android.view.View

class ExitDialogNoListener(
    private val isPremium: Boolean,
    private val activity: FragmentActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if(!isPremium) {
            val params: MutableMap<String, String> = HashMap()
            params["activity"] = activity.javaClass.simpleName
            AnalyticsHelp.getInstance()?.logEvent("event_app_exit_dialog_no", params)

            // Skipped once the activity is destroyed, so the dialog is not dismissed after its
            // window is gone.
            if (!activity.isDestroyed) {
                AdHelpMain.dismissExitDialog()
            }
        } else {
            AnalyticsHelp.getInstance()?.logEvent("event_app_exit_dialog_go_premium", null)
            ProUserData.openPaywall(activity,
                "exit_dialog_go_premium_pressed",
                "exit_dialog_go_premium_pressed" )
        }

    }
}
