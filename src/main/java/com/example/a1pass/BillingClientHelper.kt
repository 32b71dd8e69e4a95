package com.example.a1pass

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Reaches Play Billing to find the purchases the user already owns, so they can be restored on the
 * A1 Pass server. The caller builds the client with purchasesUpdatedListener, stores it in
 * billingClient and starts the connection with `BillingClientHelper$startConnection$1`.
 */
class BillingClientHelper(private val context: Context) {
    private val TAG = "BillingClientHelper"

    lateinit var billingClient: BillingClient

    /**
     * No purchase flow is started from here, so updates are only logged.
     */
    val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        Log.d(TAG, "purchases updated: ${billingResult.responseCode}, count = ${purchases?.size ?: 0}")
    }

    /**
     * Told the purchase id (the purchase token) of each purchase the user owns.
     */
    interface PurchaseTokenCallback {
        fun onTokenReceived(purchaseId: String)
    }
}
