/*
 * Handles a click in one of two ways chosen by classId: 0 logs the text alignment event on a
 * DocViewActivity, and any other value starts a purchase restore on an AdaptyPaywallUsingRC.
 */
package com.example.artifactsdk.activity

import android.graphics.Color
import android.view.View
import com.adapty.Adapty
import com.selrivio.subs_module.AdaptyPaywallUsingRC
import com.selrivio.subs_module.AdaptyPaywallUsingRCLambda4

// Shared click handler; classId selects which captured target handles the click.
class AlignmentOrRestoreClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).callEvents("text_alignment")
            else -> {
                // The target must match classId, or the cast throws ClassCastException.
                val rc = target as AdaptyPaywallUsingRC
                rc.binding.progress.visibility = View.VISIBLE
                val parseColor = Color.parseColor("#00000000")
                rc.binding.progress.setBackgroundColor(parseColor)
                Adapty.restorePurchases(AdaptyPaywallUsingRCLambda4(rc))
            }
        }
    }
}
