/*
 * Preload listener for a native ad. It logs an event with the network name taken from
 * builder.level, then stores the ad in help.nativeAdGoogle and clears help.isNativeLoading. Unlike
 * the container listener, it does not touch any views.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GoogleAdHelpNativeLoadedListener(
    private val help: GoogleAdHelp,
    private val builder: NativeTemplateBuilder
) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAdGoogle: NativeAd) {
        Log.d("GoogleAdHelp", "preloadNative > onNativeAdLoaded")

        // sending native preloaded event
        val level: Int = builder.level!!
        val networkName = AdHelpMain.getNetworkName(level)

                // sending event
        try {
            val params = HashMap<String, String>()
            params["network_name"] = networkName
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_loaded", params)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // event
        val msg = "onNativePreLoaded, network = $networkName"
        AdHelpMain.Log("VendorAdHelp", msg)

        help.isNativeLoading = false
        // The new ad replaces any native ad already held in help.nativeAdGoogle.
        help.nativeAdGoogle = nativeAdGoogle
    }
}
