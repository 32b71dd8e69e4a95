/*
 * Handles the full screen lifecycle of a Google app open ad that was loaded for one network level
 * and one show reason. On dismissal it records close and last-shown times, logs an analytics event
 * and runs the pending interstitial callback. It also clears the AdHelpMain full screen flags,
 * drops help.googleAppOpenAd and dismisses the full screen dialog. On a show failure it drops the
 * ad and hands the error to help.onAppOpenFailedToShow. On a successful show it logs the reason,
 * stores a per-network last-shown time in preferences and notifies AdHelpMain.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.Firebase.FirebaseRemoteConfigHelper
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.subs_module.model.ProUserData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * level is passed to AdHelpMain.getNetworkName for every event and preference key. reason is
 * matched against "APPONRESUME", and a null reason is treated as an empty string when it is
 * forwarded or logged.
 */
class GoogleAdHelpAppOpenFullScreenCallback(
    private val help: GoogleAdHelp,
    private val level: Int,
    private val reason: String?
) : FullScreenContentCallback() {
    //     Set the ad reference to null so you don't show the ad a second time.
    override fun onAdDismissedFullScreenContent() {
        Log.d("GoogleAdHelp", "onAdDismissedFullScreenContent")

        // save app open resume time
        if (reason == "APPONRESUME") {
            // Only the resume reason updates this close time. A dismissal for any other reason,
            // such as "APPOPEN", leaves it unchanged.
            FirebaseRemoteConfigHelper.timeAfterCloseAppOpenResumeAds = System.currentTimeMillis()
        }

        AdHelpMain.Log("VendorAdHelp", "onAppOpenDismissed")
        if (help.adHelpMain != null) {
            // appOpenLastShown is stamped when the ad closes, not when it appears, and only while
            // help.adHelpMain is set.
            AdHelpMain.appOpenLastShown = System.currentTimeMillis()
        }
        AdHelpMain.Log(
            "VendorAdHelp", "appOpenLastShown after onAppOpenDismissed :" +
                    if (help.adHelpMain != null) AdHelpMain.appOpenLastShown else null
        )


        // event
        val networkName = AdHelpMain.getNetworkName(level)

        // Any analytics failure is reported to Crashlytics rather than thrown out of the SDK
        // callback, so the cleanup below still runs.
        try {
            val params = HashMap<String, String>()
            params["network_name"] = networkName
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_appopen_dismissed", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }


        // running interstitial ad callback
        if (help.adHelpMain != null) {
            // The pending interstitial callback runs only after the app open screen has closed.
            AdHelpMain.runInterCB()
        }

        // delayed task after the app open inter interval
        if (help.adHelpMain != null) {
            // A null reason becomes an empty string, so the log lines never print "null".
            val function = reason ?: ""
            val msg = "app open dismissed $function"
            AdHelpMain.Log(AdHelpMain.TAG, msg)
            AdHelpMain.Log(AdHelpMain.TAG, function)
            val handler = Handler(Looper.getMainLooper())
            // The delay is appOpenInterInterval seconds converted to milliseconds, so 30 gives
            // 30000 ms. The posted task only writes a log line.
            handler.postDelayed(
                Runnable { AdHelpMain.Log(AdHelpMain.TAG, function) },
                FirebaseRemoteConfigHelper.appOpenInterInterval * 1000L
            )
            // reset full screen  ad showing and about to show bool
            AdHelpMain.isFullScreenAdShowing = false
            // Both flags are cleared here, together with the delayed post, and only when
            // help.adHelpMain is set.
            AdHelpMain.isAboutToShowInter = false
        }
        // The ad reference is cleared after the static flags are reset and before the dialog is
        // dismissed.
        help.googleAppOpenAd = null
        Log.d("AppOpenResume", "loadAppOpen dismissFullScreenDialog onAdDismissedFullScreenContent called ")
        AdHelpMain.dismissFullScreenDialog()
    }

    //     Set the ad reference to null so you don't show the ad a second time.
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d("GoogleAdHelp", "onAdFailedToShowFullScreenContent")
        // The ad is cleared before onAppOpenFailedToShow is called, so that handler finds no ad
        // stored in help.
        help.googleAppOpenAd = null
        val errorMessage = adError.message
        help.onAppOpenFailedToShow(level, reason ?: "", errorMessage)
        AdHelpMain.dismissFullScreenDialog()
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("GoogleAdHelp", "onAdShowedFullScreenContent")

        // event
        val shownReason = help.appOpenShownReason!!
        val networkName = AdHelpMain.getNetworkName(level)
        val msg = "app open displayed, network = $networkName"
        AdHelpMain.Log("VendorAdHelp", msg)
        Log.d("VendorAdHelp", "onAppOpenDisplayed called, reason = $shownReason")
        try {
            val params = HashMap<String, String>()
            params["network_name"] = networkName
            // With no current activity, the safe call chain yields null and toString turns it into
            // the text "null".
            params["location"] = AdHelpMain.currentActivity?.javaClass?.simpleName.toString()
            params["isPro"] = "" + ProUserData.isPremium
            params["isBillingInitialized"] = "" + ProUserData.isBillingInitialized
            params["reason"] = shownReason
            AnalyticsHelp.getInstance()?.logEvent("event_ad_appopen_shown", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // saving last shown time
        if (help.sharedPrefHelper != null) {
            // One timestamp is stored per network name under the "inter_last_shown_" prefix, even
            // though this is an app open ad.
            val prefs = PreferenceKeeper.getPrefs()
            val editor = prefs.edit()
            editor?.putLong("inter_last_shown_$networkName", System.currentTimeMillis())
            editor?.apply()
        }

        // committing last shown time
        if (help.sharedPrefHelper != null) {
            val prefs = PreferenceKeeper.getPrefs()
            val editor = prefs.edit()
            editor?.apply()
        }

        //  setting full screen add showing to true
        if (help.adHelpMain != null) {
            // AdHelpMain is told the full screen ad is up only while help.adHelpMain is set.
            AdHelpMain.onFullScreenAdShown()
        }

        // The reference is also cleared once the ad shows, so a stored ad is never offered again
        // after display.
        help.googleAppOpenAd = null
    }

    override fun onAdImpression() {
        // Do nothing.
    }

    override fun onAdClicked() {
        // Do nothing.
    }
}
