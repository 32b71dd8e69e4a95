/* Stand-in for the maker's analytics library (com.analytics_lite): the support entry point. The
   help-chat SDK behind it is a plain stand-in, so this only records the request. */
package com.analytics_lite.analytics.support

import android.app.Activity
import com.analytics_lite.analytics.analytic.AnalyticsHelp

class SupportTypeHelper {

    /**
     * Help-chat support for one app version and premium state. May be used from any thread.
     */
    class MelviNia(private val versionName: String?, private val isPremium: Boolean) {

        /** Records that support was opened from source, with the version and premium state. */
        fun initialize(activity: Activity, source: String) {
            AnalyticsHelp.getInstance().logEvent(
                "event_app_support_opened",
                hashMapOf(
                    "source" to source,
                    "version" to versionName,
                    "premium" to isPremium.toString(),
                    "screen" to activity.javaClass.simpleName
                )
            )
        }
    }
}
