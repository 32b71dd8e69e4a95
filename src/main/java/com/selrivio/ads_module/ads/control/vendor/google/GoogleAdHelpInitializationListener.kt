/*
 * Completion listener for the Google Mobile Ads SDK initialization that started at startTime. It
 * always marks GoogleAdHelp.isAdMobSDKInitialized and calls AdHelpMain.loadAds, whatever the
 * status. It then logs a success or failure analytics event with the elapsed whole seconds. The
 * failure event is chosen when an error code or message is found in the adapter status map.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GoogleAdHelpInitializationListener(
    private val startTime: Long,
    private val help: GoogleAdHelp,
    private val level: Int
) :
    OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        // `as?` yields null when the entry is absent or of another type. Only when both values are
        // null is the success event chosen.
        val errorCode = statusMap["errorCode"] as? Int
        val errorMsg = statusMap["errorMessage"] as? String
        Log.d(
            "GoogleAdHelp",
            "MobileAds SDK Error and message: " + errorCode.toString() + " and " + errorMsg + "}"
        )
        // The initialized flag is set before loadAds, so any loads started from that call see the
        // SDK as ready.
        GoogleAdHelp.isAdMobSDKInitialized = true
        AdHelpMain.loadAds()
        Log.d("GoogleAdHelp", "Google AdMob Initializing Done")
        AdHelpMain.Log(AdHelpMain.TAG, "Google AdMob Initializing Done")
        val endTime = System.currentTimeMillis()
        // Integer division truncates, so 1999 ms is reported as 0 seconds.
        val timeSinceInitialization = (endTime - startTime) / 1000
        try {
            val params = HashMap<String, String>()
            val networkName = AdHelpMain.getNetworkName(level)
            var msg: String
            if (errorCode == null && errorMsg == null) {
                // log event
                msg = "$networkName SDK Initialize done in $timeSinceInitialization sec"
                params["msg"] = msg
                AnalyticsHelp.getInstance()
                    ?.logEvent("event_ad_network_sdk_init", params)
            } else {
                msg = "$networkName SDK Initialize failed in $timeSinceInitialization sec"
                params["msg"] = msg
                // A null code or message is logged as the text "null".
                params["errorCode"] = errorCode.toString()
                params["errorMsg"] = errorMsg.toString()
                AnalyticsHelp.getInstance()
                    ?.logEvent("event_ad_network_sdk_init_failed", params)
            }
            AdHelpMain.Log("ad_help_main", "onNetworkSDKInitialised, msg = $msg")
        } catch (e: java.lang.Exception) {
            // Analytics failures go to Crashlytics, so the final log line still runs.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        AdHelpMain.Log(
            AdHelpMain.TAG, "Google AdMob SDK Initialize done in " + timeSinceInitialization
                    + " sec"
        )
    }
}
