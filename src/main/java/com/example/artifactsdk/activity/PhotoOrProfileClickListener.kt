/*
 * With callerId 0 the click only logs the "photo" event on a DocViewActivity target. Any other
 * callerId treats the target as a ProfileFragment, logs a premium-pressed event and opens the
 * premium paywall from the fragment's host activity.
 */
package com.example.artifactsdk.activity

import android.view.View

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.subs_module.model.ProUserData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment

internal class PhotoOrProfileClickListener(
    private val target: Any,
    private val callerId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (callerId) {
            0 -> {
                val activity = target as DocViewActivity
                activity.callEvents("photo")
            }
            else -> {
                val fragment = target as ProfileFragment
                try {
                    val instance = AnalyticsHelp.getInstance()
                    // With no analytics instance, !! throws; the catch logs it to Crashlytics and
                    // the paywall still opens.
                    instance!!.logEvent("event_app_profile_premium_pressed", null)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                }
                val fragmentActivity = fragment.activity
                // A fragment that is not attached has no activity, and then no paywall opens.
                if (fragmentActivity != null) {
                    ProUserData.openPaywall(
                        fragmentActivity,
                        "profile_event_app_profile_premium_pressed",
                        "premium_profile",
                        null
                    )
                }
            }
        }
    }
}
