/*
 * Hosts ProfileFragment in profileContainer, with a back button that finishes the screen.
 */
package com.dalvonex.docreadermainV2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment

/**
 * The profile screen of the new dashboard: hosts ProfileFragment (sign in, plan, links).
 */
class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_profile)
        findViewById<android.view.View>(R.id.imvProfileBack).setOnClickListener { finish() }
        // After recreation the fragment manager restores the fragment itself. Replacing it again
        // would discard the restored instance for a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.profileContainer, ProfileFragment())
                .commit()
        }
    }
}
