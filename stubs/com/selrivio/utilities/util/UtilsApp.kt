/* Stand-in for the maker's utilities library (com.selrivio.utilities): opens links, the store page
   and the mail app. */
package com.selrivio.utilities.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object UtilsApp {

    /** Opens url in a browser. A null context or url does nothing. */
    @JvmStatic
    fun openURL(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank()) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens a store listing: in the Play Store app when url carries an "id=" and the app is there,
     * otherwise url itself in a browser.
     */
    @JvmStatic
    fun redirectToPlayStore(context: Context?, url: String) {
        if (context == null) return
        val id = Uri.parse(url).getQueryParameter("id")
        if (id != null) {
            val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id"))
            if (context !is Activity) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(market)
                return
            } catch (e: ActivityNotFoundException) {
                // No store app: the web page is opened below.
            }
        }
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Starts an e-mail to address with the subject and body filled in. */
    @JvmStatic
    fun ContactUs(context: Context, address: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        start(context, intent)
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show()
        }
    }
}
