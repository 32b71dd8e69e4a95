/*
 * Completes a purchase started from the paywall dialog. On error it passes the error to
 * handleError. On success it reads the "premium" access level from the returned profile, updates
 * ProUserData and the saved premium flag, and, when that level is active, toasts, logs an
 * analytics event and sends a Purchase record to A1PassRepository. The bought product is read from
 * productRef, which must hold an AdaptyPaywallProduct by the time this runs. Both branches end by
 * dismissing the dialog if it is still added.
 */
package com.selrivio.subs_module

import android.util.Log
import android.widget.Toast
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.adapty.AdaptyGateway
import com.selrivio.subs_module.model.ProUserData
import com.example.a1pass.A1PassRepository
import com.example.a1pass.models.Purchase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import java.util.HashMap

class AdaptyPaywallUsingRCExternalSyntheticLambda3(
    private val paywallDialog: AdaptyPaywallUsingRC,
    private val productRef: Ref.ObjectRef<*>
) : Any(), ResultCallback<AdaptyResult<AdaptyPurchasedInfo?>> {
    override fun onResult(result: AdaptyResult<AdaptyPurchasedInfo?>) {
        val adaptyPaywallUsingRc = paywallDialog
        val mProduct = productRef
        when (result) {
            is AdaptyResult.Error -> {
                adaptyPaywallUsingRc.handleError(result.error)
                if (adaptyPaywallUsingRc.isAdded) {
                    adaptyPaywallUsingRc.dismissAllowingStateLoss()
                }
            }
            is AdaptyResult.Success -> {
                val purchaseInfo: AdaptyPurchasedInfo? = result.value
                val profile: AdaptyProfile? = purchaseInfo?.profile
                // A null purchase info or profile skips every status update but still reaches the
                // dismissal at the end.
                if (profile != null) {
                    val premium = profile.accessLevels["premium"]
                    // A missing level and an inactive level both count as not premium, so false is
                    // saved in either case.
                    val isActive = premium?.isActive == true
                    ProUserData.makeUserPremium(adaptyPaywallUsingRc.TAG, isActive)
                    // requireActivity needs the dialog to be attached here, and this call sits
                    // outside both try blocks.
                    AdaptyGateway.savePremiumStatus(adaptyPaywallUsingRc.requireActivity(), isActive)
                    try {

                        // Successful profile update
                        val accessLevelId = premium?.vendorProductId
                        if (isActive) {
                            adaptyPaywallUsingRc.activity?.let {
                                Toast.makeText(it, "Plan Purchased successfully", Toast.LENGTH_SHORT).show()
                            }
                            val hashMap: HashMap<String,String?> = HashMap()
                            // The analytics plan comes from the access level, while the Purchase
                            // record below takes its plan from productRef.
                            hashMap["plan"] = accessLevelId
                            AnalyticsHelp.getInstance()?.logEvent("event_app_adapty_result_purchased",hashMap)
                            try {
                                // Each cast of productRef.element must succeed; a null or other
                                // type throws into the catch below, so only the save is skipped.
                                // The identifier prefers the Firebase uid and otherwise blocks
                                // this thread until DataStore yields a uid. purchasedAt converts
                                // milliseconds to seconds, so 1234567 ms becomes 1234.
                                val purchaseDetails: Purchase = Purchase.Builder()
                                    .plan((mProduct.element as AdaptyPaywallProduct).vendorProductId)
                                    .amount((mProduct.element as AdaptyPaywallProduct).price.amount.toDouble())
                                    .country("")
                                    .currency((mProduct.element as AdaptyPaywallProduct).price.currencyCode)
                                    .bundleName(purchaseInfo!!.purchase.packageName)
                                    .identifier(FirebaseAuth.getInstance().currentUser?.uid ?: runBlocking {
                                        adaptyPaywallUsingRc.getUserIdFromDatastore() })
                                    .purchaseId(purchaseInfo.purchase.purchaseToken)
                                    .purchasedAt(purchaseInfo.purchase.purchaseTime / 1000)
                                    .email(FirebaseAuth.getInstance().currentUser?.email)
                                    .platform("android")
                                    .build()

                                Log.d(adaptyPaywallUsingRc.TAG, "purchaseDetails- $purchaseDetails")
                                A1PassRepository.putSavePurchase(purchaseDetails, AdaptyPaywallUsingRCMakePurchase1112)
                            } catch (e: Exception) {
                                // Save failures go to Crashlytics and analytics only; the user has
                                // already seen the success toast.
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                                AnalyticsHelp.getInstance()?.sendError(adaptyPaywallUsingRc.TAG, "Save Purchase API Error: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures from the toast and analytics steps; the dialog is still
                        // dismissed below.
                        Log.d(adaptyPaywallUsingRc.TAG, "makePurchase: Purchased Info could not parsed.")
                        e.printStackTrace()
                    }
                }
                if (adaptyPaywallUsingRc.isAdded) {
                    adaptyPaywallUsingRc.dismissAllowingStateLoss()
                }
            }
        }
    }
}
