/*
 * When a native ad loads for a builder that has view containers, logs an event, then stops and
 * hides the shimmer. It stores the ad in help.nativeAdGoogle and clears the loading flag. If an ad
 * container exists, it asks help.checkAndPopulateNativeAd to fill it and then makes the container
 * visible.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import android.view.View
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.ads_module.utils.gone
import com.selrivio.ads_module.utils.visible

class GoogleAdHelpNativeContainerLoadedListener(
    private val help: GoogleAdHelp,
    private val builder: NativeTemplateBuilder?
) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAdGoogle: NativeAd) {
        Log.d("GoogleAdHelp", "preloadNative > onNativeAdLoaded")


        // shimmer
        val shimmerFrameLayout = builder?.containerShimmer!!

        // sending event
        try {
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_native_loaded", null)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        shimmerFrameLayout.stopShimmer()
        shimmerFrameLayout.visibility = View.GONE
        help.isNativeLoading = false
        // The ad is stored before the populate call below.
        help.nativeAdGoogle = nativeAdGoogle

        // Populate the banner if container exist
        if (builder?.adContainer != null) {
            help.checkAndPopulateNativeAd(builder)
            // The shimmer was already stopped and hidden above; these calls repeat that through
            // the gone extension.
            builder.containerShimmer?.stopShimmer()
            builder.containerShimmer?.gone()
            builder.adContainer?.visible()
        }
    }
}
