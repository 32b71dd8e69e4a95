/*
 * Handles the result of restoring purchases. It reads the "premium" access level from the returned
 * profile, records whether it is active in ProUserData and through AdaptyGateway, and tells the
 * user the outcome with a toast. Errors are shown and passed to handleError.
 */
package com.selrivio.subs_module

import android.view.View
import android.widget.Toast
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.adapty.AdaptyGateway
import com.selrivio.subs_module.model.ProUserData

class AdaptyPaywallUsingRCExternalSyntheticLambda4(private val paywallDialog: AdaptyPaywallUsingRC) : Any(), ResultCallback<AdaptyResult<AdaptyProfile>> {
    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        val adaptyPaywallUsingRc = paywallDialog
        when (result) {
            is AdaptyResult.Success -> {
                val profile: AdaptyProfile = result.value

                val premium = profile.accessLevels["premium"]

                // A missing premium level counts as inactive, so a profile with no levels is saved
                // as non-premium.
                val isActive = premium?.isActive == true
                ProUserData.makeUserPremium(adaptyPaywallUsingRc.TAG, isActive)
                // requireActivity needs the dialog to be attached when the result arrives.
                AdaptyGateway.savePremiumStatus(adaptyPaywallUsingRc.requireActivity(), isActive)
                if (isActive) {
                    val hashMap = HashMap<String,String?>()
                    hashMap["plan"] = premium?.vendorProductId
                    AnalyticsHelp.getInstance()?.logEvent("event_app_adapty_result_restored",hashMap)
                    // Restore successful
                    adaptyPaywallUsingRc.activity?.let {
                        Toast.makeText(it, "Purchase Restored successfully", Toast.LENGTH_SHORT).show()
                    }
                    // Only a successful restore closes the dialog; with no active plan or on error
                    // it stays open.
                    adaptyPaywallUsingRc.dismissAllowingStateLoss()
                } else {
                    // Failed to restore
                    adaptyPaywallUsingRc.activity?.let {
                        Toast.makeText(it, "No purchased plan found", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            is AdaptyResult.Error -> {
                // handle the error

                adaptyPaywallUsingRc.activity?.let {
                    // The string template prints the literal text null if the error has no
                    // message.
                    Toast.makeText(it, "${result.error.message}", Toast.LENGTH_SHORT).show()
                }
                adaptyPaywallUsingRc.handleError(result.error)
            }
        }
        // Runs after either outcome, so the progress bar is hidden even after the success branch
        // has dismissed the dialog.
        adaptyPaywallUsingRc.binding.progress.visibility = View.GONE
    }
}
