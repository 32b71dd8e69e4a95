package com.dalvonex.docreadermainV2.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.dalvonex.docreadermain.R

/**
 * Base of the dashboard: wires the side drawer (controlNavView in controlDrawerLayout) to the
 * subclass's item handler and opens screens behind an interstitial.
 */
open class NavigationDrawerActivity : AppCompatActivity() {

    /**
     * Shows the interstitial for key (when one is due) and starts intent once it is closed or
     * none was shown.
     */
    fun showInterAds(intent: Intent, key: String) {
        AdHelpMain.showInterAndRedirect(key, object : AdHelpMain.OnAdRedirectedListener {
            override fun onRedirected() {
                startActivity(intent)
            }
        }, true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val navigationView = findViewById<NavigationView?>(R.id.controlNavView) ?: return
        val listener = this as? NavigationView.OnNavigationItemSelectedListener ?: return
        navigationView.setNavigationItemSelectedListener { item ->
            findViewById<DrawerLayout?>(R.id.controlDrawerLayout)?.closeDrawer(GravityCompat.START)
            listener.onNavigationItemSelected(item)
        }
    }
}
