/*
 * Listens to one banner ad slot and reacts to each outcome. On failure it hides the shimmer
 * placeholder and passes the error to GoogleAdHelp.onBannerAdFailedToLoad. On load it stops and
 * hides the shimmer and shows the ad container. Load and impression each send an analytics event
 * tagged with the network name that AdHelpMain.getNetworkName derives from level. Analytics errors
 * are caught and sent to Crashlytics, so these callbacks do not throw from that step.
 */
package com.selrivio.ads_module.ads.control.vendor.google

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.subs_module.model.ProUserData
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.HashMap

/**
 * The shimmer and the container are nullable, and every use of them goes through a safe call, so a
 * missing view is skipped. The level is used both for the network-name lookup and in the failure
 * report.
 */
class BannerAdListener(
    private val containerShimmer: ShimmerFrameLayout?,
    private val adHelp: GoogleAdHelp,
    private val activity: FragmentActivity,
    private val rootView: View,
    private val level: Int,
    private val adContainer : LinearLayout?,
    private val placementId: String,
) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // hide loading indicator
        containerShimmer?.visibility = View.GONE

        val error = loadAdError.message
        Log.d("GoogleAdHelp", "google banner failed to load, error = $error")

        super.onAdFailedToLoad(loadAdError)

        val responseInfo = loadAdError.responseInfo
        // A missing responseInfo becomes an empty string, so the handler always gets a non-null
        // string.
        val responseInfoString = responseInfo?.toString() ?: ""

        // What happens after a failure for this slot is decided in GoogleAdHelp. This listener
        // only hides the placeholder and reports the error.
        adHelp.onBannerAdFailedToLoad(
            activity, rootView, level, error,
            loadAdError.code, responseInfoString
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()

        val networkName = AdHelpMain.getNetworkName(level)

        AdHelpMain.Log(
            "VendorAdHelp",
            "onBannerShown, network = $networkName"
        )

        try {
            val params = HashMap<String?, String?>()
            params["network_name"] = networkName
            params["activity"] = activity.javaClass.simpleName
            // Pro and billing status are read when the impression happens and are sent as "true"
            // or "false".
            params["isPro"] = (ProUserData.isPremium).toString()
            params["isBillingInitialized"] = (ProUserData.isBillingInitialized).toString()
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_banner_shown", params)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onAdLoaded() {
        AdHelpMain.Log("GoogleAdHelp", "google banner loaded")

        val msg = "Admob placement = $placementId"
        AdHelpMain.Log(
            "VendorAdHelp",
            "onBannerAdLoaded, MSG = $msg"
        )

        // stop loading indicator
        containerShimmer?.stopShimmer()
        // The animation is stopped as well as hidden, not just hidden.
        containerShimmer?.visibility = View.GONE

        // show banner
        adContainer?.visibility = View.VISIBLE

        val networkName = AdHelpMain.getNetworkName(level)

        try {
            val params = HashMap<String?, String?>()
            params["network_name"] = networkName
            params["activity"] = activity.javaClass.simpleName
            AnalyticsHelp.getInstance()
                ?.logEvent("event_ad_banner_loaded", params)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
