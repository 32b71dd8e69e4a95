package com.selrivio.subs_module

import android.util.Log
import android.view.View
import android.widget.Toast
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient
import com.google.firebase.inappmessaging.internal.`ImpressionStorageClient$$ExternalSyntheticLambda2`
import com.google.firebase.inappmessaging.internal.`ProtoStorageClient$$ExternalSyntheticLambda1`
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList
import io.reactivex.Completable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.internal.operators.completable.CompletablePeek

/**
 * Shared by two callback types. target and argument must match the interface being called, or the
 * casts throw.
 */
class AdaptyPaywallUsingRCExternalSyntheticLambda2(
    private val target: Any,
    private val argument: Any?
) : ResultCallback<AdaptyResult<List<AdaptyPaywallProduct>>>, Function<CampaignImpressionList, Completable> {
    override fun apply(t: CampaignImpressionList): Completable {
        val campaignImpressionStorageClient = target as ImpressionStorageClient
        val campaignImpression = argument as CampaignImpression
        val currentlyLoggedImpressions = t
        // The builder starts from a copy of the logged list with this campaign appended, so the
        // incoming list stays unchanged.
        val updatedImpressions = CampaignImpressionList.newBuilder(currentlyLoggedImpressions)
            .addAlreadySeenCampaigns(campaignImpression)
            .build()
        val storageClient = campaignImpressionStorageClient.storageClient
        // Nothing is saved until the returned Completable is subscribed.
        return CompletablePeek(
            CompletableFromCallable(`ProtoStorageClient$$ExternalSyntheticLambda1`(storageClient, updatedImpressions)),
            Functions.EMPTY_CONSUMER,
            `ImpressionStorageClient$$ExternalSyntheticLambda2`(campaignImpressionStorageClient, updatedImpressions)
        )
    }

    override fun onResult(result: AdaptyResult<List<AdaptyPaywallProduct>>) {
        val adaptyPaywallUsingRc = target as AdaptyPaywallUsingRC
        val adaptyPaywall = argument as AdaptyPaywall
        when (result) {
            is AdaptyResult.Error -> {
                // handle the error
                adaptyPaywallUsingRc.activity?.let {
                    // activity is null once the dialog is detached, and the toast is then skipped.
                    Toast.makeText(it, "Paywall is not ready,Please try after sometime", Toast.LENGTH_SHORT).show()
                }
                adaptyPaywallUsingRc.handleError(result.error)
                // Guarded by isAdded so a dialog that is no longer attached is not dismissed.
                if (adaptyPaywallUsingRc.isAdded) {
                    adaptyPaywallUsingRc.dismissAllowingStateLoss()
                }
            }
            is AdaptyResult.Success -> {
                val products = result.value
                Log.d(adaptyPaywallUsingRc.TAG, "products  $products")
                // Hidden before the config check, so the spinner clears even when no remote config
                // exists.
                adaptyPaywallUsingRc.binding.progress.visibility = View.GONE

                val remoteConfig: AdaptyPaywall.RemoteConfig? = adaptyPaywall.remoteConfig
                val remoteConfigString = remoteConfig?.jsonString
                // Without a remote config string, no paywall UI is built and the dialog stays
                // open.
                if (remoteConfigString != null) {
                    // Any failure while building the UI from the JSON only shows a toast. The
                    // dialog is not dismissed.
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
