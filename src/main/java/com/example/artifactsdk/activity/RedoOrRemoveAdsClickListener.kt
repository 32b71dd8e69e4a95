/*
 * Click handler shared by two actions, chosen by kind. Kind 0 runs the activity's redo. Any other
 * kind logs a remove-ads tap from the banner location and then opens the subscription paywall for
 * that same location.
 */
package com.example.artifactsdk.activity

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.adapty.ui.internal.`FlatPaywallRenderer$$ExternalSyntheticOutline0`
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.model.ProUserData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.HashMap

// kind selects which of the shared click handlers runs
class RedoOrRemoveAdsClickListener(
    val kind: Int,
    val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            // Kind 0 casts to DocViewActivity, and any other activity type throws
            // ClassCastException.
            0 -> {
                (this.activity as DocViewActivity).imvRedo()
            }

            else -> {
                // An exception while logging is handed to a helper together with the Crashlytics
                // instance, and the paywall call still follows.
                try {
                    val hashMap = HashMap<String, String>()
                    hashMap.put("location", "remove_ads_banner_ad")
                    val analyticsHelp = AnalyticsHelp.getInstance()
                    if (analyticsHelp != null) {
                        analyticsHelp.logEvent("event_ad_tap_remove_ads", hashMap)
                    }
                } catch (e: Exception) {
                    `FlatPaywallRenderer$$ExternalSyntheticOutline0`.m(e, FirebaseCrashlytics.getInstance())
                }
                ProUserData.openPaywall(this.activity, "remove_ads_banner_ad", "remove_ads_banner_ad")
            }
        }
    }
}
