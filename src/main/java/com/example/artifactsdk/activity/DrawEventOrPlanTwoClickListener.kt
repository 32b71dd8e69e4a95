package com.example.artifactsdk.activity

import android.view.View
import com.selrivio.subs_module.AdaptyPaywallUsingRC

// Shared click handler; classId selects which captured target handles the click.
class DrawEventOrPlanTwoClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            // classId 0 only logs the "draw" event; any other id selects plan 2.
            0 -> (target as DocViewActivity).callEvents("draw")
            else -> (target as AdaptyPaywallUsingRC).togglePlan(2)
        }
    }
}
