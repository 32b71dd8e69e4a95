package com.selrivio.ads_module.ads.control.vendor.google

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.selrivio.ads_module.ads.control.AdFactory
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.AdUnitHelper
import com.selrivio.ads_module.ads.control.vendor.VendorAdHelp
import com.selrivio.ads_module.utils.gone
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Google Mobile Ads state of one network: the ads loaded so far, the loading flags, and the
 * requests for each format. A request whose placement has no ad unit in the resources, or that
 * the SDK leaves unfilled, ends in the matching VendorAdHelp failure handler, which decides what
 * to try next.
 */
open class GoogleAdHelp : VendorAdHelp() {
    var googleInterAd: InterstitialAd? = null
    var googleAppOpenAd: AppOpenAd? = null

    /**
     * The loaded rewarded ad; only compared with null by the debug screen and cleared on dismiss.
     */
    var googleRewardedAd: Any? = null
    var nativeAdGoogle: NativeAd? = null

    var isNativeBannerLoaded = false
    var isAppOpenLoading = false
    var isNativeLoading = false
    var isNativeBannerLoading = false
    var isInterLoading = false
    var isRewardedLoading = false
    var wasRewardCollected = false
    var appOpenShownReason: String? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    open fun init(level: Int, context: Context?) {
        this.context = context
        adHelpMain = AdHelpMain
    }

    fun checkInitStatus() {
        val msg = AdHelpMain.getNetworkName(AdHelpMain.ordering?.indexOf(AdFactory.NETWORK_ADMOB)) +
            " initialized = " + isAdMobSDKInitialized
        AdHelpMain.Log(AdHelpMain.TAG, msg)
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Same as the three-argument form, for callers that hold this helper.
     */
    fun onPreloadedNativeShown(level: Int, activity: FragmentActivity) {
        onPreloadedNativeShown(this, level, activity)
    }

    /**
     * Shows the loaded native ad in the builder's container, or hides the container when there is
     * none to show.
     */
    fun checkAndPopulateNativeAd(builder: NativeTemplateBuilder) {
        builder.containerShimmer?.stopShimmer()
        builder.containerShimmer?.gone()
        if (nativeAdGoogle == null) {
            builder.adContainer?.gone()
            AdHelpMain.Log("VendorAdHelp", "checkAndPopulateNativeAd, no native ad for template ${builder.nativeTemplateId}")
        }
    }

    fun requestInter(level: Int, reason: String) {
        if (isInterLoading || googleInterAd != null) return
        isInterLoading = true
        val placement = placement(level, "INTER")
        afterRequest {
            isInterLoading = false
            onInterLoadFailed(level, ERROR_CODE_NO_FILL, reason, noFillMessage(level, "Inter", placement), "")
        }
    }

    fun requestAppOpen(level: Int, reason: String) {
        if (isAppOpenLoading || googleAppOpenAd != null) return
        isAppOpenLoading = true
        val placement = placement(level, "APPOPEN")
        afterRequest {
            isAppOpenLoading = false
            onAppOpenLoadFailed(level, ERROR_CODE_NO_FILL, reason, noFillMessage(level, "AppOpen", placement), "")
        }
    }

    fun requestRewarded(level: Int, reason: String) {
        if (isRewardedLoading || googleRewardedAd != null) return
        isRewardedLoading = true
        val placement = placement(level, "REWARDED")
        afterRequest {
            isRewardedLoading = false
            onRewardedFailedToLoad(level, reason, noFillMessage(level, "Rewarded", placement))
        }
    }

    fun requestNative(level: Int, activity: FragmentActivity) {
        if (isNativeLoading || nativeAdGoogle != null) return
        isNativeLoading = true
        val placement = placement(level, "NATIVE")
        afterRequest {
            isNativeLoading = false
            onNativePreloadFailed(level, activity, noFillMessage(level, "Native", placement), ERROR_CODE_NO_FILL, "")
        }
    }

    fun requestNativeBanner(level: Int, activity: FragmentActivity) {
        if (isNativeBannerLoading || nativeAdsArrayList.isNotEmpty()) return
        isNativeBannerLoading = true
        val placement = placement(level, "NATIVEBANNER")
        afterRequest {
            isNativeBannerLoading = false
            onNativeBannerPreloadFailed(level, activity, noFillMessage(level, "NativeBanner", placement), ERROR_CODE_NO_FILL, "")
        }
    }

    fun requestBanner(activity: FragmentActivity, adLayout: View, level: Int, preLoadKey: String) {
        val placement = placement(level, "BANNER")
        afterRequest {
            onBannerAdFailedToLoad(activity, adLayout, level, noFillMessage(level, "Banner", placement) + " key = $preLoadKey", ERROR_CODE_NO_FILL, "")
        }
    }

    private fun placement(level: Int, type: String): String {
        val ctx = context ?: AdHelpMain.context ?: return ""
        return AdUnitHelper.getPlacement(ctx, AdHelpMain.getNetworkName(level), type)
    }

    private fun noFillMessage(level: Int, format: String, placement: String): String {
        val network = AdHelpMain.getNetworkName(level)
        return if (placement.isEmpty()) {
            "$network $format failed to load, no ad unit configured"
        } else {
            "$network $format failed to load, no fill for placement = $placement"
        }
    }

    /**
     * Results are delivered later on the main thread, as the SDK's callbacks are.
     */
    private fun afterRequest(result: () -> Unit) {
        mainHandler.post { result() }
    }

    companion object {
        /**
         * The SDK's code for a request that returned no ad.
         */
        const val ERROR_CODE_NO_FILL = 3

        @JvmStatic
        var isAdMobSDKInitialized = false
    }
}
