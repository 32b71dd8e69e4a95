package com.example.artifactsdk.activity

import android.view.View
import com.selrivio.subs_module.AdaptyPaywallUsingRC
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment

// Shared click handler; classId selects which captured target handles the click.
class DocViewActivityLambda48(val target: Any, val classId: Int) : View.OnClickListener {
    /**
     * Any classId other than 0 or 1 pops the back stack of the fragment's host activity.
     */
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvRedo()
            // Selects plan index 1 on the paywall.
            1 -> (target as AdaptyPaywallUsingRC).togglePlan(1)
            else -> (target as SubmitConfirmationCodeFragment).requireActivity()
                .supportFragmentManager.popBackStack()
        }
    }
}
