/* Stand-in for the maker's common utilities library (com.example.commonutils): user messages. */
package com.example.commonutils

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

object StringUtils {

    /** Shows message in a short Snackbar at the bottom of the activity; safe from any thread. */
    @JvmStatic
    fun showSnackbar(activity: Activity?, message: String?) {
        if (activity == null || message == null) return
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            val root = activity.findViewById<View>(android.R.id.content) ?: return@runOnUiThread
            Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
        }
    }
}
