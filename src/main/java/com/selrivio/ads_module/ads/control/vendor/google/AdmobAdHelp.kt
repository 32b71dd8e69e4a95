/*
 * Starts the Google Mobile Ads SDK for a given ad level and reports each stage to analytics. Init
 * logs a start event and starts the SDK with the current activity. It also schedules a 10-second
 * watchdog that reports a timeout if initialization has not been recorded by then. The SDK
 * completion listener sets the shared initialized flag and, for the AdMob level only, records the
 * network in AdHelpMain. Consent status is then read and a post event logged; every analytics call
 * is guarded so its exceptions go to Crashlytics instead of stopping init.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.app.Activity
import android.content.Context
import android.util.Log

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdFactory
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.utils.TinyDB
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * As a singleton, the flag and fields that init sets live on this one instance and persist across
 * repeated init calls.
 */
object AdmobAdHelp : GoogleAdHelp() {

    /**
     * level picks the network name used in every event. The context argument is used only for the
     * consent lookup and must be non-null, because it is dereferenced with !! there.
     */
    override fun init(level: Int, context: Context?) {
        val activity: Activity? = AdHelpMain.currentActivity
        Log.d("GoogleAdHelp", "init")
        Log.d("VendorAdHelp", "init VendorAdHelpNew")
        // The start event fires only until the SDK has reported completion, so a repeat call after
        // success does not log it again.
        if (!isAdMobSDKInitialized) {
            try {
                val networkName = AdHelpMain.getNetworkName(level)
                val ad_network_init_start = HashMap<String, String>()
                ad_network_init_start["network_name"] = networkName
                AnalyticsHelp.getInstance()?.logEvent("event_ad_network_init_start", ad_network_init_start)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // The stored context is the current activity, not the context argument, and may be null.
        this.context = activity
        adHelpMain = AdHelpMain
        tinyDB = TinyDB()
        Log.d("GoogleAdHelp", "setRequestConfig")
        // After 10000 ms this checks both the SDK flag and the level's initialized mark, and logs
        // a timeout_10s failure only when both are still unset. It runs once and is not cancelled
        // when init succeeds.
        CoroutineScope(Dispatchers.IO).launch(
            block = {
                delay(10000)
                if (!isAdMobSDKInitialized) {
                    if (AdHelpMain.isNetworkInitialized(level).not()) {
                        try {
                            val networkName = AdHelpMain.getNetworkName(level)
                            val ad_network_init_fail = HashMap<String, String>()
                            ad_network_init_fail["network_name"] = networkName
                            ad_network_init_fail["reason"] = "timeout_10s"
                            AnalyticsHelp.getInstance()?.logEvent("event_ad_network_init_fail", ad_network_init_fail)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
        )
        // With no current activity the SDK is not started here, so the watchdog later reports a
        // timeout unless the level was marked initialized elsewhere.
        if (activity != null) {
            AdHelpMain.Log(AdHelpMain.TAG, "Google AdMob initializeAdNetwork called.")
            val initStartTime = System.currentTimeMillis()
            MobileAds.initialize(activity) {
                // The listener usually runs after init has already returned.
                isAdMobSDKInitialized = true
                val initEndTime = System.currentTimeMillis()
                Log.d(AdHelpMain.TAG, "Google AdMob SDK 初始化完成")
                AdHelpMain.Log(AdHelpMain.TAG, "Google AdMob SDK 初始化完成")
                val networkName = AdHelpMain.getNetworkName(level)
                // Only AdMob's level logs success and marks the network initialized. Other levels
                // reach here too, but they record only the elapsed time.
                if (level == AdFactory.admobLevel) {
                    try {
                        val ad_network_init_success = HashMap<String, String>()
                        ad_network_init_success["network_name"] = networkName
                        AnalyticsHelp.getInstance()?.logEvent("event_ad_network_init_success", ad_network_init_success)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    AdHelpMain.setNetworkName(level)
                    AdHelpMain.setAdNetworkName(level)
                    AdHelpMain.setNetworkInitialized(level, true)
                }
                try {
                    val ad_network_init_consumed_ms = HashMap<String, String>()
                    ad_network_init_consumed_ms["network_name"] = networkName
                    // Elapsed wall-clock time, for example a start of 1000 and an end of 1450 give
                    // "450".
                    ad_network_init_consumed_ms["consumed_ms"] = java.lang.String.valueOf(initEndTime - initStartTime)
                    AnalyticsHelp.getInstance()?.logEvent("event_ad_network_init_consumed_ms", ad_network_init_consumed_ms)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        // Logged right after the initialize call, so it usually shows the state before the
        // completion listener runs.
        Log.d("GoogleAdHelp", "isInitialized = $isAdMobSDKInitialized")
        AdHelpMain.Log(AdHelpMain.TAG, "isInitialized = $isAdMobSDKInitialized")
        // This uses the context parameter, which shadows the stored field; a null argument throws
        // here.
        val information: ConsentInformation = UserMessagingPlatform.getConsentInformation(context!!)
        // Consent counts as given when it was obtained or is not required
        val canRequestAds = information.consentStatus == ConsentInformation.ConsentStatus.OBTAINED ||
            information.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED
        // canRequestAds is only logged; nothing in this method depends on it.
        Log.d("GoogleAdHelp", "consent info = $canRequestAds")
        val networkName = AdHelpMain.getNetworkName(level)
        // The post event is logged on every call, whatever the SDK or consent state.
        try {
            val ad_network_init_post = HashMap<String, String>()
            ad_network_init_post["network_name"] = networkName
            AnalyticsHelp.getInstance()?.logEvent("event_ad_network_init_post", ad_network_init_post)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
