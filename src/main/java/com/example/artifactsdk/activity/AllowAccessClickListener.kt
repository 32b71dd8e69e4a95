/*
 * Click handler that logs a permission-request analytics event and opens the system settings
 * details page for this app through the activity's allowAccessButtonCallback.
 */
package com.example.artifactsdk.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.analytics_lite.analytics.analytic.AnalyticsHelp

class AllowAccessClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If getInstance returns null, the safe call skips logging.
        AnalyticsHelp.getInstance()?.logEvent("event_app_editor_view_permission_asked", null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI built from the app's own package name makes settings open this app's
        // page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null))
        activity.allowAccessButtonCallback.launch(intent)
    }
}
