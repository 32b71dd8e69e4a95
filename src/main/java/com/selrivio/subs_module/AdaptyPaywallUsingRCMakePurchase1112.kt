package com.selrivio.subs_module

import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import retrofit2.Response

/**
 * Result of saving a purchase on the A1 Pass server: logged, and a failure reported to analytics.
 */
object AdaptyPaywallUsingRCMakePurchase1112 : (Response<*>) -> Unit {
    private const val TAG = "AdaptyPaywallUsingRC"

    override fun invoke(response: Response<*>) {
        Log.d(TAG, "save purchase result: ${response.isSuccessful} ${response.code()}")
        if (!response.isSuccessful) {
            AnalyticsHelp.getInstance()?.sendError(TAG, "Save Purchase API Error: ${response.code()}")
        }
    }
}
