package com.dalvonex.docreadermain

import android.content.Intent
import android.util.Log
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.language.SelectLanguageActivity
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import org.json.JSONException
import org.json.JSONObject
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.Callable

// Id 0 opens the next screen from the splash; any other id loads the stored remote config.
class SplashActivityExternalSyntheticLambda1(private val target: Any, private val classId: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (classId) {
            0 -> {
                // Same flow as SplashActivity.getCallable, run against the activity passed as
                // target.
                val activity = target as SplashActivity
                try {
                    Log.d(activity.TAG, "getCallable > call, nextScreenOpened=" + activity.nextScreenOpened)
                    PreferenceKeeper()
                    if (PreferenceKeeper.data == null) {
                        activity.nextIntent = Intent(activity, SelectLanguageActivity::class.java)
                        activity.nextIntent!!.putExtra(
                            "select_language_redirection_class",
                            "com.dalvonex.docreadermainV2.activity.FormatDashboardActivity"
                        )
                    }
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
                return null
            }
            else -> {
                val client = target as ConfigStorageClient
                // Locks on the client, so calls on the same client never read its file at the same
                // time.
                synchronized(client) {
                    var fis: FileInputStream? = null
                    try {
                        val stream = client.context.openFileInput(client.fileName)
                        fis = stream
                        // The buffer is sized from available(). For example, 2048 bytes gives a
                        // 2048-byte array, decoded as UTF-8 JSON.
                        val bytesAvailable = stream.available()
                        val buffer = ByteArray(bytesAvailable)
                        stream.read(buffer, 0, bytesAvailable)
                        // Returns a container copied from the parsed JSON.
                        return ConfigContainer.copyOf(JSONObject(String(buffer, Charsets.UTF_8)))
                    } catch (ex: JSONException) {
                        // Unreadable stored config: treated as missing
                    } catch (ex: FileNotFoundException) {
                        // No stored config yet
                    } finally {
                        // Closes the stream on every path, including the early return.
                        fis?.close()
                    }
                    // Callers get null both when the file is missing and when it cannot be parsed.
                    return null
                }
            }
        }
    }
}
