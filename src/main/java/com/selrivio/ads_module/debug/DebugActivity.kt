/*
 * Builds a debug menu screen: it inflates the debug layout and attaches click handlers to four
 * entries, three of which use listener objects and one of which opens DebugAnalayticsActivity
 * directly. It also shows the app's version name, looked up from the package manager, and whether
 * the ads_enabled boolean resource is set. All work happens once in onCreate, and the back and
 * destroy overrides only call through to the superclass.
 */
package com.selrivio.ads_module.debug

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.analytics_lite.analytics.analytic.DebugAnalayticsActivity
import com.selrivio.ads_module.R

class DebugActivity:AppCompatActivity(){
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_debug_activity)

        val debug_ads: View = findViewById(R.id.debug_ads)
        debug_ads.setOnClickListener(
           OpenDebugAdsClickListener(this)
        )
     val debug_analytics: View = findViewById(R.id.debug_analytics)
        debug_analytics.setOnClickListener(
            OpenDebugAnalyticsClickListener()
        )
        val debug_thirdParty: View = findViewById(R.id.debug_thirdParty)
        debug_thirdParty.setOnClickListener(
            View.OnClickListener {
                // An explicit intent with no extras, so the debug analytics screen opens with
                // nothing passed in.
                val intent = Intent(this, DebugAnalayticsActivity::class.java)
                startActivity(intent)
            }
        )

        val debug_Subs: View = findViewById(R.id.debug_Subs)
        debug_Subs.setOnClickListener(
            OpenDebugAnalyticsClickListener()
        )


        // getPackageInfo throws if the package lookup fails. The catch only logs the message, so
        // app_version keeps whatever text the layout gave it.
        try {
            val pkInfo: PackageInfo =
                applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            val app_version: TextView = findViewById(R.id.app_version)
            app_version.text = "Version Name = " + pkInfo.versionName
        } catch (e: Exception) {
            Log.d("DebugActivity", "e = "+e.message)
        }

        val ads_enabled: TextView = findViewById(R.id.ads_enabled)
        // The flag comes from a bool resource fixed in the build's resource set, not from runtime
        // state, and is shown as the literal "True" or "False".
        ads_enabled.text = if (resources.getBoolean(R.bool.ads_enabled)) {
            "True"
        } else {
            "False"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
