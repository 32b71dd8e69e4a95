/*
 * Handles the product list loaded for a paywall. On failure it toasts, hands the error to
 * handleError and dismisses the dialog. On success it hides the progress bar and builds the custom
 * paywall UI from the paywall's remote config JSON plus the products. The paywall comes in through
 * argument, captured when the request was made, because the result carries only the products.
 */
package com.selrivio.subs_module

import android.util.Log
import android.view.View
import android.widget.Toast
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

class AdaptyPaywallUsingRCExternalSyntheticLambda2(
    private val target: Any,
    private val argument: Any?
) : ResultCallback<AdaptyResult<List<AdaptyPaywallProduct>>> {
    // apply() cut: the rx Function half named in-app-messaging storage internals (ImpressionStorageClient, ProtoStorageClient, CampaignImpressionList).

    override fun onResult(result: AdaptyResult<List<AdaptyPaywallProduct>>) {
        val adaptyPaywallUsingRc = target as AdaptyPaywallUsingRC
        val adaptyPaywall = argument as AdaptyPaywall
        when (result) {
            is AdaptyResult.Error -> {
                // handle the error
                adaptyPaywallUsingRc.activity?.let {
                    Toast.makeText(it, "Paywall is not ready,Please try after sometime", Toast.LENGTH_SHORT).show()
                }
                adaptyPaywallUsingRc.handleError(result.error)
                // The isAdded check keeps dismissal from running on a dialog that is no longer
                // attached when the callback arrives.
                if (adaptyPaywallUsingRc.isAdded) {
                    adaptyPaywallUsingRc.dismissAllowingStateLoss()
                }
            }
            is AdaptyResult.Success -> {
                val products = result.value
                Log.d(adaptyPaywallUsingRc.TAG, "products  $products")
                adaptyPaywallUsingRc.binding.progress.visibility = View.GONE

                val remoteConfig: AdaptyPaywall.RemoteConfig? = adaptyPaywall.remoteConfig
                val remoteConfigString = remoteConfig?.jsonString
                // With no remote config nothing is built after the progress bar is hidden, and no
                // message is shown.
                if (remoteConfigString != null) {
                    // Any exception from adaptyUIManage only produces a long toast; unlike the
                    // error branch, the dialog is not dismissed.
                    try {
                        adaptyPaywallUsingRc.adaptyUIManage(remoteConfigString, products)
                    } catch (e: Exception) {
                        adaptyPaywallUsingRc.activity?.let {
                            Toast.makeText(it, "Paywall is not ready,Please try after sometime", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }
}
