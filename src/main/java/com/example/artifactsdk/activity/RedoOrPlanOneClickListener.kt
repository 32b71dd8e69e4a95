package com.example.artifactsdk.activity

import android.view.View
import com.selrivio.subs_module.AdaptyPaywallUsingRC

// Shared click handler; classId selects which captured target handles the click.
class RedoOrPlanOneClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    /**
     * classId 0 is the editor's redo; 1 picks plan 1 on the paywall.
     */
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvRedo()
            // Selects plan index 1 on the paywall.
            1 -> (target as AdaptyPaywallUsingRC).togglePlan(1)
            // Other classIds cut: they named FirebaseUI internals (SubmitConfirmationCodeFragment).
        }
    }
}
