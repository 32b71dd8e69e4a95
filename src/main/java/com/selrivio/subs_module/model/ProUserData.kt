package com.selrivio.subs_module.model

import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp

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
     * Asks for the paywalls of the given placements ahead of time. The paywall service gives this
     * build none, so each request ends as not loaded.
     */
    @JvmStatic
    fun loadAdaptyPaywall(vararg placementIds: String) {
        for (placementId in placementIds) {
            Log.d(TAG, "$placementId  error in getting value")
        }
    }

    /**
     * Opens the paywall of placementId, naming source in analytics. onPurchased would run after a
     * purchase, onClosed runs when the paywall goes away without one. A placement whose paywall
     * is not loaded tells the user so, asks for it again and counts as closed.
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
        loadAdaptyPaywall(placementId)
        Toast.makeText(activity, "Paywall is not ready,Please try after sometime", Toast.LENGTH_SHORT).show()
        onClosed?.invoke()
    }
}
