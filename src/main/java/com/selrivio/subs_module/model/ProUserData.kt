package com.selrivio.subs_module.model

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.adapty.Adapty
import com.adapty.utils.AdaptyResult
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.subs_module.AdaptyPaywallUsingRC
import com.selrivio.subs_module.AdaptyPaywallUsingRCExternalSyntheticLambda0

/**
 * The user's premium state. A user is premium while either source says so: a store purchase
 * (makeUserPremium) or an active A1 Pass (makeUserA1PassPremium). Nothing is premium until one of
 * them is granted.
 */
object ProUserData {
    private const val TAG = "ProUserData"

    @JvmField
    var isPremium: Boolean = false

    @JvmField
    var isBillingInitialized: Boolean = false

    @JvmField
    var mIsUserA1PassPremium: Boolean = false

    private var mIsUserPurchasePremium: Boolean = false

    fun makeUserPremium(tag: String, premium: Boolean) {
        Log.d(TAG, "makeUserPremium from $tag = $premium")
        mIsUserPurchasePremium = premium
        refreshPremium()
    }

    fun makeUserA1PassPremium(tag: String, premium: Boolean) {
        Log.d(TAG, "makeUserA1PassPremium from $tag = $premium")
        mIsUserA1PassPremium = premium
        refreshPremium()
    }

    /**
     * Takes the A1 Pass state reported by the server, active or expired.
     */
    fun updatePremiumStatus(a1PassActive: Boolean) {
        makeUserA1PassPremium(TAG, a1PassActive)
    }

    private fun refreshPremium() {
        isPremium = mIsUserPurchasePremium || mIsUserA1PassPremium
    }

    /**
     * Asks for the paywalls of the given placements ahead of time; each one that loads is kept
     * in AdaptyPaywallUsingRC.paywalls.
     */
    @JvmStatic
    fun loadAdaptyPaywall(vararg placementIds: String) {
        val loader = AdaptyPaywallUsingRC()
        for (placementId in placementIds) {
            Adapty.getPaywall(placementId, AdaptyPaywallUsingRCExternalSyntheticLambda0(loader, placementId))
        }
    }

    /**
     * Opens the paywall of placementId, naming source in analytics; a paywall not loaded yet is
     * asked for first. onPurchased runs when the paywall goes away after a purchase, onClosed
     * when it goes away without one, or when its paywall cannot be loaded. Closing it offers a
     * free user an interstitial.
     */
    fun openPaywall(
        activity: FragmentActivity,
        source: String?,
        placementId: String,
        onPurchased: (() -> Unit)? = null,
        onClosed: (() -> Unit)? = null
    ) {
        val params = HashMap<String, String>()
        params["source"] = source.toString()
        params["placement"] = placementId
        AnalyticsHelp.getInstance()?.logEvent("event_app_paywall_open", params)
        if (isPremium) {
            Toast.makeText(activity, "You are already a Pro User", Toast.LENGTH_SHORT).show()
            return
        }
        if (AdaptyPaywallUsingRC.paywalls[placementId] == null) {
            Adapty.getPaywall(placementId) { result ->
                if (result is AdaptyResult.Success) {
                    AdaptyPaywallUsingRC.paywalls[placementId] = result.value
                    openPaywall(activity, source, placementId, onPurchased, onClosed)
                } else {
                    Toast.makeText(activity, "Paywall is not ready,Please try after sometime", Toast.LENGTH_SHORT).show()
                    onClosed?.invoke()
                }
            }
            return
        }
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        AdaptyPaywallUsingRC.adsADClickListener = object : AdaptyPaywallUsingRC.AdsADClickListener {
            override fun showInterAds() {
                AdHelpMain.showInterstitial("paywall_close", null)
            }
        }
        val paywall = AdaptyPaywallUsingRC()
        paywall.arguments = Bundle().apply { putString("placement_id", placementId) }
        paywall.onPurchased = onPurchased
        paywall.onClosed = onClosed
        paywall.show(activity.supportFragmentManager, "AdaptyPaywallUsingRC")
    }
}
