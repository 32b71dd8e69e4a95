/*
 * A click starts DebugAdActivity from the DebugActivity given at construction, not from the
 * clicked view's context.
 */
package com.selrivio.ads_module.debug

import android.content.Intent
import android.view.View
import com.selrivio.ads_module.ads.DebugAdActivity

/**
 * Opens the ads test bench.
 */
class OpenDebugAdsClickListener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, DebugAdActivity::class.java))
    }
}
