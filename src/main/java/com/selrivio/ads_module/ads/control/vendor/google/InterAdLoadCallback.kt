/*
 * Handles the result of one interstitial load, with the shared state kept on AdmobAdHelp. Both
 * outcomes clear isInterLoading. On success the ad is stored in googleInterAd and an analytics
 * event is logged. On failure a message that includes the cause is reported through
 * onInterLoadFailed, and googleInterAd is then set to null.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.HashMap

class InterAdLoadCallback(
        private val adHelp: AdmobAdHelp,
        private val placementId: String,
        private val level: Int,
        private val reason: String,
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Handle the error.
        val error = loadAdError.message
        Log.d("GoogleAdHelp", "onAdFailedToLoad, loadError = $error")

        // This is reset before reporting, so the flag is already false while onInterLoadFailed
        // runs.
        adHelp.isInterLoading = false

        val loadError = loadAdError.cause
        // The cause is appended with no separator. For example, message "msg" with cause "timeout"
        // gives "msgad load cause--timeout". With no cause, the plain message is used.
        val errorMsg = if (loadError != null) "${error}ad load cause--${loadError.message}" else error

        val responseInfo = loadAdError.responseInfo
        val responseInfoString = responseInfo?.toString() ?: ""

        adHelp.onInterLoadFailed(level, loadAdError.code, reason,
                errorMsg, responseInfoString)

        // This runs after onInterLoadFailed returns, so the handler still sees whatever ad was
        // stored before. Any earlier ad is dropped here.
        adHelp.googleInterAd = null

        super.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // The placementId is used only in this message, for analytics and the log.
        val msg = "loaded inter with $placementId"

        try {
            val params = HashMap<String?, String?>()
            params["msg"] = msg
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_inter_loaded", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        AdHelpMain.Log(
                "VendorAdHelp",
                "onInterLoaded, msg = $msg"
        )

        adHelp.isInterLoading = false

        // The ad is stored only after the loading flag is cleared.
        adHelp.googleInterAd = interstitialAd

        super.onAdLoaded(interstitialAd)
    }
}
