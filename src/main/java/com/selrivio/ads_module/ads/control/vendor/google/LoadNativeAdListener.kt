/*
 * Tracks the load of a native ad that goes with a NativeTemplateBuilder, using the cache and
 * loading flag on AdmobAdHelp. A failure clears both and reports through onNativePreloadFailed. An
 * impression clears the cached ad and reports through onPreloadedNativeShown. A successful load
 * only clears the loading flag. The click, close and open overrides just pass through to the
 * superclass.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class LoadNativeAdListener(
    private val adHelp: AdmobAdHelp,
    private val nativeTemplateBuilder: NativeTemplateBuilder?,
    private val placementId: String
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The cache and the flag are cleared before the builder is read.
        adHelp.nativeAdGoogle = null
        adHelp.isNativeLoading = false
        val error = loadAdError.message
        Log.d("GoogleAdHelp", "preloadNative > onAdFailedToLoad, error = $error")

        super.onAdFailedToLoad(loadAdError)

        val responseInfo = loadAdError.responseInfo
        val responseInfoString = responseInfo?.toString() ?: ""

        adHelp.onNativePreloadFailed(
            nativeTemplateBuilder?.level!!,
            nativeTemplateBuilder.mActivity,
            "$error ,for placement = $placementId",
            loadAdError.code, responseInfoString
        )
    }

    override fun onAdImpression() {
        Log.d("GoogleAdHelp", "preloadNative > onAdImpression")

        // The cache is cleared when the ad is shown, so the displayed native ad is not handed out
        // again.
        adHelp.nativeAdGoogle = null // clear cache

        adHelp.onPreloadedNativeShown(
            nativeTemplateBuilder?.level!!,
            nativeTemplateBuilder.mActivity!!
        )

        super.onAdImpression()
    }

    override fun onAdLoaded() {
        Log.d("GoogleAdHelp", "preloadNative > onAdLoaded")
        adHelp.isNativeLoading = false

        super.onAdLoaded()
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }
}
