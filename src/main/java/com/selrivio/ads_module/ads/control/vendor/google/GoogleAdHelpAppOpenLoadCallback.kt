/*
 * Receives the result of a Google app open ad request that was started at timeStart for one level
 * and one reason. On success it marks loading as finished and stores the ad in help. On the splash
 * screen it can show the ad at once, but only when the reason is "APPOPEN", the user is not
 * premium, consent allows requests, ads are enabled and no app open ad has been shown yet. It then
 * attaches the full screen callback and logs the load time. On failure it forwards the code,
 * message and response info to help.onAppOpenLoadFailed and clears the ad and the loading flag.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.Firebase.FirebaseRemoteConfigHelper
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.subs_module.model.ProUserData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GoogleAdHelpAppOpenLoadCallback(
    private val help: GoogleAdHelp,
    private val timeStart: Long,
    private val level: Int,
    private val reason: String?
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        help.isAppOpenLoading = false
        val loadedTime = System.currentTimeMillis()
        // Integer division gives whole seconds, so a load that takes 2500 ms is reported as 2
        // seconds.
        val timeSinceAppOpenInitialization = (loadedTime - timeStart) / 1000
        Log.d("ad_help_main", "timeSinceAppOpenInitialization$timeSinceAppOpenInitialization")
        help.googleAppOpenAd = ad
        AdHelpMain.Log(AdHelpMain.TAG, "GoogleAd app open loaded")
        val currentActivity = AdHelpMain.currentActivity
        // on the splash screen the app open ad is shown as soon as it is loaded
        if (currentActivity != null) {
            AdHelpMain.Log(
                AdHelpMain.TAG,
                "Current Running Activity = " + currentActivity.localClassName
            )
            if (reason == "APPOPEN" && !ProUserData.isPremium) {
                // Any activity whose localClassName contains "SplashActivity" counts as the splash
                // screen.
                if (currentActivity.localClassName.contains("SplashActivity")) {
                    // The second `if` is nested without braces, so the ads-enabled check runs only
                    // when consent information exists and allows ad requests.
                    if (AdHelpMain.consentInformation != null && AdHelpMain.consentInformation!!.canRequestAds()) if (FirebaseRemoteConfigHelper.isAdsEnable) {
                        AdHelpMain.Log(AdHelpMain.TAG, "GoogleAd app open showAppOpen called")
                        if (!AdHelpMain.IS_APP_OPEN_AD_SHOWN) {
                            AdHelpMain.Log("ad_help_main", "Show AppOpen called CommonSplash")
                            AdHelpMain.showInterstitial(
                                "APPOPEN", AdHelpMain.splashCallable
                            )
                            // The flag is set after the show call, so a later load on the same
                            // splash screen does not show a second ad.
                            AdHelpMain.IS_APP_OPEN_AD_SHOWN = true
                        }
                    }
                }
            }
        }
        // The full screen callback carries the same level and reason as this load, so the dismiss,
        // show and failure events report the same network and reason.
        help.googleAppOpenAd?.fullScreenContentCallback =
            GoogleAdHelpAppOpenFullScreenCallback(help, level, reason)
        Log.d("GoogleAdHelp", "onAppOpenLoaded")
        val networkName = AdHelpMain.getNetworkName(level)
        val msg = "$networkName AppOpen loaded in $timeSinceAppOpenInitialization sec"
        try {
            val params = HashMap<String, String>()
            params["msg"] = msg
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_appopen_loaded", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        AdHelpMain.Log("VendorAdHelp", "onAppOpenLoaded, msg = $msg")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val message = loadAdError.message
        Log.e("ad_help_main", "App open ad failed to load, error = $message")
        val responseInfo = loadAdError.responseInfo
        // A missing responseInfo becomes an empty string before it is passed to the failure
        // handler.
        val respInfo = responseInfo?.toString() ?: ""
        help.onAppOpenLoadFailed(
            level, loadAdError.code, reason ?: "",
            AdHelpMain.getNetworkName(level) + " AppOpen failed to load " + message,
            respInfo
        )
        // The ad and the loading flag are cleared only after help has been told about the failure.
        help.googleAppOpenAd = null
        help.isAppOpenLoading = false
    }
}
