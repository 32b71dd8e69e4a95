package com.selrivio.subs_module

import android.util.Log
import com.adapty.models.AdaptyPaywall
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * One object serves two callback types. target and argument must match whichever interface is
 * invoked, or the casts throw ClassCastException.
 */
class AdaptyPaywallUsingRCExternalSyntheticLambda0(
    private val target: Any,
    private val argument: Any?
) : ResultCallback<AdaptyResult<AdaptyPaywall>>, SynchronizationGuard.CriticalSection<Any?> {
    /**
     * Runs inside the synchronization guard. It passes the events to recordSuccess and returns
     * null because no result value is used.
     */
    override fun execute(): Any? {
        val uploader = target as Uploader
        @Suppress("UNCHECKED_CAST")
        val events = argument as Iterable<PersistedEvent>
        uploader.eventStore.recordSuccess(events)
        return null
    }

    override fun onResult(result: AdaptyResult<AdaptyPaywall>) {
        val adaptyPaywallUsingRC = target as AdaptyPaywallUsingRC
        val placementId = argument as String
        when (result) {
            is AdaptyResult.Error -> {
                Log.d(adaptyPaywallUsingRC.TAG, placementId + "  error in getting value")
            }
            is AdaptyResult.Success -> {
                Log.d(adaptyPaywallUsingRC.TAG, placementId + "  value is stored")
                // Only successful fetches are cached, keyed by placement id. An error leaves any
                // earlier entry for that id untouched.
                AdaptyPaywallUsingRC.paywalls.put(placementId, result.value)
            }
        }
    }
}
