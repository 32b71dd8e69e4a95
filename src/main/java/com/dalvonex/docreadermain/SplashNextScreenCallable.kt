/*
 * Callable that picks its work by classId. Id 0 repeats SplashActivity's own Callable on the given
 * activity, reading and writing that activity's public nextIntent and nextScreenOpened. Every
 * other id returns null without doing anything.
 */
package com.dalvonex.docreadermain

import android.content.Intent
import android.util.Log
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.language.SelectLanguageActivity
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.Callable

// Id 0 opens the next screen from the splash.
class SplashNextScreenCallable(private val target: Any, private val classId: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (classId) {
            0 -> {
                // The cast sits outside the try, so a target that is not a SplashActivity throws
                // ClassCastException to the caller.
                val activity = target as SplashActivity
                try {
                    Log.d(activity.TAG, "getCallable > call, nextScreenOpened=" + activity.nextScreenOpened)
                    PreferenceKeeper()
                    if (PreferenceKeeper.data == null) {
                        val firstScreen = activity.nextIntent
                        activity.nextIntent = Intent(activity, SelectLanguageActivity::class.java)
                        activity.nextIntent!!.putExtra(
                            "select_language_redirection_class",
                            firstScreen!!.component!!.className
                        )
                        // A file or action sent to the first screen goes on with the picker.
                        activity.nextIntent!!.data = firstScreen.data
                        activity.nextIntent!!.action = firstScreen.action
                    }
                    // This flag is shared with the activity's own Callable, so whichever runs
                    // first opens the screen and the other does nothing.
                    if (!activity.nextScreenOpened) {
                        activity.nextScreenOpened = true
                        AdHelpMain.ADS_ON_RESUME_ENABLED = true
                        activity.startActivity(activity.nextIntent)
                        activity.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().log("" + e.message)
                }
                // Null is returned both on success and after a logged exception, so callers cannot
                // tell the two apart.
                return null
            }
            // Id 1 read firebase-config's stored-config internals, a library this build doesn't
            // have; no caller constructs it.
            else -> return null
        }
    }
}
