/*
 * When a native banner ad loads for the given level, logs an analytics event and a message tagged
 * with the network name. It then appends the ad to help.nativeAdsArrayList and clears the banner
 * loading flag.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GoogleAdHelpNativeBannerLoadedListener(
    private val help: GoogleAdHelp,
    private val level: Int
) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        Log.d("GoogleAdHelp", "preloadNativeBanner.onNativeAdLoaded")

        // event
        val networkName = AdHelpMain.getNetworkName(level)

        // sending event
        try {
            val params = HashMap<String, String>()
            params["network_name"] = networkName
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_banner_loaded", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // event
        val msg = "onNativeBannerPreLoaded, network = $networkName"
        AdHelpMain.Log("VendorAdHelp", msg)
        val nativeAds = help.nativeAdsArrayList
        // Each load adds one more ad to the shared list, and nothing here removes any.
        nativeAds.add(ad)
        // The loading flag is cleared only after the ad is already in the list.
        help.isNativeBannerLoading = false
        Log.d("GoogleAdHelp", "onNativeAdLoaded: $nativeAds")
    }
}
