/*
 * With callerId 0 the click marks the selection as 1 on a DocViewActivity and starts saveAsPdf.
 * Any other value logs a remove-ads tap tagged with its location and opens the remove-ads paywall
 * on the given activity.
 */
package com.example.artifactsdk.activity

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.model.ProUserData
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.HashMap

internal class SaveAsPdfOrRemoveAdsClickListener(
    private val callerId: Int,
    private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (callerId == 0) {
            (activity as DocViewActivity).apply {
                whatSelected = 1
                saveAsPdf()
            }
        }else{
            try {
                val map = HashMap<String, String>()
                map["location"] = "remove_ads_banner_ad"
                val instance = AnalyticsHelp.getInstance()
                // ?. skips the event when no analytics instance exists, and the paywall opens
                // either way.
                instance?.logEvent("event_ad_tap_remove_ads", map)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
            ProUserData.openPaywall(activity, "remove_ads_native_banner_ad", "remove_ads_native_banner_ad")
        }
    }
}
