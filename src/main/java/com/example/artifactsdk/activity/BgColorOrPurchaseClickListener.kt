/*
 * Handles a click by classId: 0 logs the background colour event on a DocViewActivity, and any
 * other value starts a purchase on an AdaptyPaywallUsingRC.
 */
package com.example.artifactsdk.activity

import android.view.View
import android.widget.Toast
import com.selrivio.subs_module.AdaptyPaywallUsingRC

// Shared click handler; classId selects which captured target handles the click.
class BgColorOrPurchaseClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).callEvents("select_bg_color")
            else -> {
                val rc = target as AdaptyPaywallUsingRC
                try {
                    rc.makePurchase()
                } catch (e: Exception) {
                    val activity = rc.activity
                    if (activity != null) {
                        Toast.makeText(activity, "Something went wrong!!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
