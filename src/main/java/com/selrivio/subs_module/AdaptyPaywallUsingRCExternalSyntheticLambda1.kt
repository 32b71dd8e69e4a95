/*
 * Routes a click by classId, and target is cast only inside the chosen branch. Its runtime type
 * must match that branch, AdaptyPaywallUsingRC for 0 and TemplatesActivity otherwise, or the cast
 * throws.
 */
package com.selrivio.subs_module

import android.view.View
import com.selrivio.subs_module.model.ProUserData
import com.dalvonex.docreadermainV2.activity.TemplatesActivity

class AdaptyPaywallUsingRCExternalSyntheticLambda1(
    private val target: Any?,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 closes the paywall dialog; any other id is a back press in TemplatesActivity
        when (classId) {
            0 -> {
                val adaptyPaywallUsingRC = target as AdaptyPaywallUsingRC
                adaptyPaywallUsingRC.isAdaptyClosedTriggered = true
                adaptyPaywallUsingRC.dismissAllowingStateLoss()
                // Only non-premium users get the interstitial, requested right after the dialog is
                // dismissed.
                if (!ProUserData.isPremium) {
                    AdaptyPaywallUsingRC.adsADClickListener?.showInterAds()
                }
            }
            else -> {
                val templatesActivity = target as TemplatesActivity
                templatesActivity.onBackPressed()
            }
        }
    }
}
