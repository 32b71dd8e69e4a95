/*
 * Caches a fetched paywall for one placement when the paywall request succeeds, keyed by the
 * placement id in AdaptyPaywallUsingRC.paywalls; failures are only logged. The untyped target and
 * argument are cast on each result, so whoever creates this must pass an AdaptyPaywallUsingRC and
 * a String, or the cast throws.
 */
package com.selrivio.subs_module

import android.util.Log
import com.adapty.models.AdaptyPaywall
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

class AdaptyPaywallUsingRCExternalSyntheticLambda0(
    private val target: Any,
    private val argument: Any?
) : ResultCallback<AdaptyResult<AdaptyPaywall>> {
    // execute() cut: the SynchronizationGuard.CriticalSection half named datatransport internals (Uploader, PersistedEvent).

    override fun onResult(result: AdaptyResult<AdaptyPaywall>) {
        val adaptyPaywallUsingRC = target as AdaptyPaywallUsingRC
        val placementId = argument as String
        when (result) {
            is AdaptyResult.Error -> {
                Log.d(adaptyPaywallUsingRC.TAG, placementId + "  error in getting value")
            }
            is AdaptyResult.Success -> {
                Log.d(adaptyPaywallUsingRC.TAG, placementId + "  value is stored")
                AdaptyPaywallUsingRC.paywalls.put(placementId, result.value)
            }
        }
    }
}
