/*
 * Handles the full-screen life of a rewarded ad through the shared state on GoogleAdHelp. On
 * dismissal it reads wasRewardCollected, logs analytics, and saves a per-network last-shown time.
 * It then either runs the pending action through adHelpMain.runInterCB or removes it and warns the
 * user with a toast. After that it asks for a delayed reload, then clears the stored ad and resets
 * the reward flag. A failure to show clears the ad and reports through onRewardedFailedToShow. The
 * other callbacks only log.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import android.widget.Toast

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.subs_module.model.ProUserData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.HashMap

class RewardedFullScreenCallback(
    private val adHelp: GoogleAdHelp,
    private val level: Int,
    private val reason: String,
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("GoogleAdHelp", "Ad was clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        // The flag is captured first, because it is reset to false at the end of this method,
        // ready for the next ad.
        val wasRewardCollected = adHelp.wasRewardCollected

        val networkName = AdHelpMain.getNetworkName(level)

        val message = "rewarded displayed, network = $networkName"
        AdHelpMain.Log("VendorAdHelp", message)

        try {
            val params = HashMap<String?, String?>()
            params["network_name"] = networkName
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_rewarded_dismissed", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // log last shown time
        adHelp.sharedPrefHelper!!
        // The network name is appended to the key, so each network keeps its own timestamp in
        // epoch milliseconds. apply() writes it asynchronously.
        PreferenceKeeper.prefs.edit()
            .putLong("rewarded_last_shown_$networkName", System.currentTimeMillis())
            .apply()

        if (wasRewardCollected) {
            // user rewarded, continue "after action"
            if (adHelp.adHelpMain != null) {
                adHelp.adHelpMain!!.runInterCB()
            }
        } else {
            // show toast
            if (adHelp.adHelpMain != null) AdHelpMain.removeCallback("Reward was not collected")

            Log.e("VendorAdHelp", "Reward was not collected")
            // The toast is shown only while some activity is current, but it uses adHelp.context
            // rather than that activity.
            if (AdHelpMain.currentActivity != null) {
                Toast.makeText(
                    adHelp.context,
                    "Full video was not seen - cancelling reward!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // analytics log
        try {
            val params = HashMap<String?, String?>()
            params["network_name"] = networkName
            params["isPro"] = (ProUserData.isPremium).toString()
            params["isBillingInitialized"] = (ProUserData.isBillingInitialized).toString()
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_rewarded_shown", params)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // The reload is wrapped so that a failure there cannot skip the cleanup of the ad and the
        // flag below.
        if (adHelp.adHelpMain != null) {
            try {
                adHelp.adHelpMain!!.loadRewardedWithDelay()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Called when ad dismisses full screen content.
        Log.d("GoogleAdHelp", "Ad dismissed fullscreen content.")

        // Cleanup comes last, so every step above still sees the ad and the reward state.
        adHelp.googleRewardedAd = null
        adHelp.wasRewardCollected = false
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when ad fails to show.
        Log.e("GoogleAdHelp", "Ad failed to show fullscreen content.")
        // The ad is cleared before the failure is reported.
        adHelp.googleRewardedAd = null

        val error = adError.message
        adHelp.onRewardedFailedToShow(level, reason, error)
    }

    override fun onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("GoogleAdHelp", "Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("GoogleAdHelp", "Ad showed fullscreen content.")
    }
}
