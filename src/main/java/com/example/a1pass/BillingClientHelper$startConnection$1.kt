package com.example.a1pass

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The connection listener of BillingClientHelper: once billing is set up it lists the user's
 * subscriptions and in-app purchases and hands the token of each completed purchase to callback. The connection
 * ends after both lists have come back.
 */
class `BillingClientHelper$startConnection$1`(
    private val helper: BillingClientHelper,
    private val callback: BillingClientHelper.PurchaseTokenCallback
) : BillingClientStateListener {
    private val TAG = "BillingClientHelper"

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "billing setup failed: " + billingResult.debugMessage)
            return
        }
        queryPurchases(BillingClient.ProductType.SUBS) {
            queryPurchases(BillingClient.ProductType.INAPP) {
                helper.billingClient.endConnection()
            }
        }
    }

    private fun queryPurchases(productType: String, then: () -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        helper.billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "$productType purchases: ${purchases.size}")
                // A pending purchase is not paid yet, so only completed ones are restored.
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        callback.onTokenReceived(purchase.purchaseToken)
                    }
                }
            } else {
                Log.e(TAG, "$productType purchases query failed: " + result.debugMessage)
            }
            then()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "billing service disconnected")
    }
}
