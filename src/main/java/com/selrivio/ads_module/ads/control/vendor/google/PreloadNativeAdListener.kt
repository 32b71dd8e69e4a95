/*
 * Follows the same native-ad lifecycle as the nullable-builder listener, but takes a
 * NativeTemplateBuilder that is never null. On failure it clears nativeAdGoogle and
 * isNativeLoading, then reports to onNativePreloadFailed. On impression it clears the cache and
 * calls onPreloadedNativeShown. On load it only clears the loading flag. The other overrides just
 * pass through to the superclass.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class PreloadNativeAdListener(
    private val adHelp: AdmobAdHelp,
    private val nativeTemplateBuilder: NativeTemplateBuilder,
    private val placementId: String
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // clear the cache
        adHelp.nativeAdGoogle = null
        // Both are reset before reporting, so the failure handler sees the slot as empty and idle.
        adHelp.isNativeLoading = false

        val error = loadAdError.message
        Log.d("GoogleAdHelp", "preloadNative > onAdFailedToLoad, error = $error")

        super.onAdFailedToLoad(loadAdError)

        val responseInfo = loadAdError.responseInfo
        val responseInfoString = responseInfo?.toString() ?: ""

        adHelp.onNativePreloadFailed(
            nativeTemplateBuilder.level!!,
            nativeTemplateBuilder.mActivity,
            "$error ,for placement = $placementId",
            loadAdError.code, responseInfoString
        )
    }

    override fun onAdImpression() {
        Log.d("GoogleAdHelp", "preloadNative > onAdImpression")

        // The cache is dropped once the ad is displayed, so the same ad is not served again.
        adHelp.nativeAdGoogle = null // clear cache

        adHelp.onPreloadedNativeShown(
            nativeTemplateBuilder.level!!,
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
