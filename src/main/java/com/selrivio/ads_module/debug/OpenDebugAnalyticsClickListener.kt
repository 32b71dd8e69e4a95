/*
 * A click starts DebugAnalayticsActivity from the clicked view's own context, so the listener
 * holds no reference and takes no constructor argument.
 */
package com.selrivio.ads_module.debug

import android.content.Intent
import android.view.View
import com.analytics_lite.analytics.analytic.DebugAnalayticsActivity

/**
 * Opens the analytics debug screen.
 */
class OpenDebugAnalyticsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, DebugAnalayticsActivity::class.java))
    }
}
