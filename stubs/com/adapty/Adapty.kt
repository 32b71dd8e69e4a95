/*
 * Stand-in for the Adapty SDK (com.adapty.Adapty). No Adapty server or store is reachable here: the
 * profile is a local one that never holds an active access level; each placement's paywall and its
 * products come from the stand-in's catalogue (AdaptyStandInData), the paywall's remote config from
 * the app's resource adapty_paywall_remote_config; a purchase is never paid (the store answers with
 * an error), and a restore finds nothing (the profile comes back without access). Results reach the
 * callback on the main thread.
 */
package com.adapty

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.adapty.errors.AdaptyError
import com.adapty.errors.AdaptyErrorCode
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback
import java.util.UUID

object Adapty {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    var isActivated: Boolean = false
        private set

    private var customerUserId: String? = null
    private var profileId: String = UUID.randomUUID().toString()

    @JvmStatic
    @JvmOverloads
    fun activate(context: Context, apiKey: String, observerMode: Boolean = false, customerUserId: String? = null) {
        isActivated = true
        this.customerUserId = customerUserId
    }

    @JvmStatic
    fun identify(customerUserId: String, callback: ErrorCallback) {
        this.customerUserId = customerUserId
        post { callback.onResult(null) }
    }

    @JvmStatic
    fun logout(callback: ErrorCallback) {
        customerUserId = null
        profileId = UUID.randomUUID().toString()
        post { callback.onResult(null) }
    }

    @JvmStatic
    fun getProfile(callback: ResultCallback<AdaptyResult<AdaptyProfile>>) {
        val profile = localProfile()
        post { callback.onResult(AdaptyResult.Success(profile)) }
    }

    @JvmStatic
    fun getPaywall(placementId: String, callback: ResultCallback<AdaptyResult<AdaptyPaywall>>) {
        getPaywall(placementId, null, callback)
    }

    @JvmStatic
    fun getPaywall(placementId: String, locale: String?, callback: ResultCallback<AdaptyResult<AdaptyPaywall>>) {
        val config = AdaptyStandInData.remoteConfig()
        val paywall = AdaptyPaywall(
            placementId, placementId, config?.let { AdaptyPaywall.RemoteConfig(locale ?: "en", it) },
            AdaptyStandInData.products.map { it.vendorProductId }
        )
        post { callback.onResult(AdaptyResult.Success(paywall)) }
    }

    @JvmStatic
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<AdaptyResult<List<AdaptyPaywallProduct>>>) {
        val products = paywall.vendorProductIds.mapNotNull { id ->
            AdaptyStandInData.products.find { it.vendorProductId == id }?.let { p ->
                AdaptyPaywallProduct(p.vendorProductId, p.localizedTitle, p.localizedDescription, paywall.name, p.price)
            }
        }
        post { callback.onResult(AdaptyResult.Success(products)) }
    }

    @JvmStatic
    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        callback: ResultCallback<AdaptyResult<AdaptyPurchasedInfo?>>
    ) {
        val error = AdaptyError(
            message = "\"${product.vendorProductId}\" cannot be bought: the store is not reachable.",
            adaptyErrorCode = AdaptyErrorCode.BILLING_SERVICE_UNAVAILABLE
        )
        post { callback.onResult(AdaptyResult.Error(error)) }
    }

    /** Nothing was ever bought here, so the restored profile holds no access level. */
    @JvmStatic
    fun restorePurchases(callback: ResultCallback<AdaptyResult<AdaptyProfile>>) {
        val profile = localProfile()
        post { callback.onResult(AdaptyResult.Success(profile)) }
    }

    @JvmStatic
    fun logShowPaywall(paywall: AdaptyPaywall, callback: ErrorCallback? = null) {
        post { callback?.onResult(null) }
    }

    private fun localProfile(): AdaptyProfile = AdaptyProfile(profileId, customerUserId, emptyMap())

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
