/*
 * Shows a trial banner. Tapping it calls Clock.executeLogEvent and then opens the paywall through
 * ProUserData.openPaywall. Visibility is set from ProUserData.isPremium in onResume, not in
 * onCreateView, so returning to the screen after a purchase hides the banner.
 */
package com.dalvonex.docreadermainV2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.perf.util.Clock
import com.selrivio.subs_module.model.ProUserData
import com.dalvonex.docreadermain.R

/**
 * Banner above the dashboard tabs inviting free users to the premium trial. Premium users see
 * nothing.
 */
class BillingPurchaseMessageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.v2_billing_purchase_message, container, false)
        view.findViewById<View>(R.id.llBillingMessage).setOnClickListener {
            Clock.executeLogEvent(
                "event_app_home_start_free_trial_banner_pressed",
                "BillingPurchaseMessageFragment",
                "free_trial_banner_tapped"
            )
            ProUserData.openPaywall(
                requireActivity(),
                "event_app_home_start_free_trial_banner_pressed",
                "start_free_trial_home_banner",
                null
            )
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // view is null once the view is destroyed, and the safe calls then skip the update.
        view?.findViewById<View>(R.id.llBillingMessage)?.visibility =
            if (ProUserData.isPremium) View.GONE else View.VISIBLE
    }
}
