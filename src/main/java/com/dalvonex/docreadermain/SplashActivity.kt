/*
 * Splash screen that chooses the first real screen and hands the base class a Callable that opens
 * it. onCreate() sets the theme and reads any notification target. It seeds the new-UI preference,
 * checks A1 Pass status for a signed-in user with an email, and builds nextIntent. It then copies
 * the incoming file, action or extras onto nextIntent. The Callable runs when the base class calls
 * it, may swap in the language picker, and opens nextIntent at most once, guarded by
 * nextScreenOpened. Ads are preloaded one second after start-up.
 */
package com.dalvonex.docreadermain

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.language.SelectLanguageActivity
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.subs_module.adapty.AdaptyGateway
import com.selrivio.subs_module.model.ProUserData
import com.example.a1pass.A1PassRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.notifications.FireBaseMessagingHelper
import com.dalvonex.docreadermain.app.Consts
import com.dalvonex.docreadermain.app.ControlsActivityOne
import com.dalvonex.docreadermain.app.DocReaderApplication
import com.dalvonex.docreadermain.app.MainActivity
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Callable

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    /**
     * Public so SplashNextScreenCallable can log with it too.
     */
    val TAG = SplashActivity::class.java.simpleName

    /**
     * Set to true before startActivity, so the next screen starts once even if the Callable, or
     * SplashNextScreenCallable, runs again.
     */
    var nextScreenOpened = false
    /**
     * Built in onCreate() before the Callable is assigned; if it were still null, the !! calls
     * would throw and the exception would only be logged.
     */
    var nextIntent: Intent? = null
    /**
     * Set by checkIntent(); a non-null value makes the notification's screen win the routing in
     * onCreate().
     */
    private var notificationClass: Class<*>? = null

    /**
     * Any exception is printed and logged to Crashlytics, and the splash is then left unfinished.
     */
    override fun getCallable(): Callable<Void?> {
        return Callable<Void?> {
            try {
                Log.d(TAG, "getCallable > call, nextScreenOpened=" + nextScreenOpened)
                PreferenceKeeper()
                // When PreferenceKeeper.data is null, the language picker replaces the screen
                // chosen in onCreate and is told to continue to that screen.
                if (PreferenceKeeper.data == null) {
                    val firstScreen = nextIntent
                    nextIntent = Intent(this@SplashActivity, SelectLanguageActivity::class.java)
                    nextIntent!!.putExtra(
                        "select_language_redirection_class",
                        firstScreen!!.component!!.className
                    )
                    // A file or action sent to the first screen goes on with the picker.
                    nextIntent!!.data = firstScreen.data
                    nextIntent!!.action = firstScreen.action
                }
                if (!nextScreenOpened) {
                    nextScreenOpened = true
                    AdHelpMain.ADS_ON_RESUME_ENABLED = true
                    startActivity(nextIntent)
                    finish()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().log("" + e.message)
            }
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AdHelpMain.init(this, TAG, false)

        // The theme has to be set before the splash layout inflates with it.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme)
        } else setTheme(R.style.LightTheme)
        setContentView(R.layout.activity_splash)
        // Runs before nextIntent is built, so a notification's target screen takes priority.
        checkIntent(intent)
        val settings = DocReaderApplication.getInstance()
        val key = settings.newUIPrefKey
        val preferences = settings.getSharedPreferences(key, MODE_PRIVATE)
        // The default is written only when the key is absent, so a saved choice is never
        // overwritten; newUI is set in memory at the same time.
        if (!preferences.contains(key)) {
            val defaultNewUi = resources.getBoolean(R.bool.default_new_ui)
            val app = DocReaderApplication.getInstance()
            DocReaderApplication.newUI = defaultNewUi
            val editor = app.getSharedPreferences(app.newUIPrefKey, MODE_PRIVATE).edit()
            editor.putBoolean(app.newUIPrefKey, defaultNewUi)
            editor.apply()
        }

        val firebaseAuth = FirebaseAuth.getInstance()
        var authUser = firebaseAuth.zzf_2

        // Users without an email skip the subscription check entirely.
        if (authUser != null && authUser.getEmail() != null) {
            Log.d(TAG, "user signed in as " + authUser.getEmail())
            try {
                A1PassRepository.getSubscriptionStatus(authUser.getEmail().toString()) {
                    if (it != null && it.isSuccessful) {
                        val a1PassActive = it.body()?.a1PassActive ?: false
                        Log.d(TAG, "a1PassActive: $a1PassActive")
                        // Premium status is saved only when active; an inactive result does not
                        // clear a premium status saved earlier.
                        if (a1PassActive) {
                            ProUserData.makeUserA1PassPremium(TAG, a1PassActive)
                            AdaptyGateway.savePremiumStatus(this, a1PassActive)
                        }
                        Log.e(TAG, "A1 Pass status: $a1PassActive")
                        // This call gets the result whether it is true or false, and runs on a
                        // Default-dispatcher coroutine.
                        CoroutineScope(Dispatchers.Default).launch {
                            A1PassRepository.getSubscriptionStatusFromA1Pass(this@SplashActivity, a1PassActive)
                        }
                        val description = hashMapOf<String, String>()
                        description["isSuccess"] = it.isSuccessful.toString()
                        // With a null body, a1PassActive above becomes false but this value logs
                        // as "null".
                        description["A1PassStatus"] = it.body()?.a1PassActive.toString()
                        AnalyticsHelp.getInstance()?.logEvent(
                            "event_app_a1pass_check_status",
                            description
                        )
                    } else {
                        Log.d(TAG, "Failed to get subscription status: ${it?.errorBody()?.string()}")
                    }
                }
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().log("" + e.message)
                Log.e(TAG, "exception = " + e.message)
                if (AnalyticsHelp.getInstance() != null) {
                    AnalyticsHelp.sendError(TAG, "Get Subscription status in splash API Error: ${e.message}")
                }
            }
        } else
            Log.d(TAG, "user not signed in")

        var data = intent.data

        when {
            // A screen named by a notification comes first.
            notificationClass != null -> nextIntent = Intent(this, notificationClass)
            // UI v2 routes to FormatDashboardActivity only when quick_tools_type_ui_v2 is
            // non-empty; otherwise the route below is taken.
            resources.getBoolean(R.bool.show_ui_v2) &&
                    resources.getString(R.string.quick_tools_type_ui_v2).isNotEmpty() -> {
                nextIntent = Intent(this, FormatDashboardActivity::class.java)
            }
            else -> {
                nextIntent =
                    if (resources.getBoolean(R.bool.control_screen_enabled)) {
                        val settingsData = DocReaderApplication.getInstance()
                        val key = settingsData.newUIPrefKey
                        val pref = settingsData.getSharedPreferences(key, MODE_PRIVATE)
                        // The key was seeded above, so the true fallback only applies if that
                        // write did not happen; e.g. default_new_ui false seeds false, and
                        // ControlsActivityOne is chosen.
                        DocReaderApplication.newUI = pref.getBoolean(key, true)
                        val activity: Class<*> =
                            if (!DocReaderApplication.newUI) {
                                ControlsActivityOne::class.java
                            } else {
                                FormatDashboardActivity::class.java
                            }
                        Intent(this, activity)
                    } else {
                        Intent(this, MainActivity::class.java)
                    }

            }
        }
        // For ACTION_VIEW these flags are replaced, not combined, by
        // FLAG_GRANT_READ_URI_PERMISSION below.
        nextIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (data != null) {
            // A data Uri without a path, or an intent without an action, logs "null".
            Log.d(Consts.TAG_INTENT_FILE_OPEN, "" + data.path)
            Log.d(Consts.TAG_INTENT_FILE_OPEN, "" + intent.action)
            when (intent.action) {
                Intent.ACTION_VIEW -> {
                    nextIntent!!.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    nextIntent!!.data = data
                    // A viewed file reaches the next screen as its data Uri under the action
                    // "open_file".
                    nextIntent!!.action = "open_file"
                }

                else -> {
                    // For other actions the extras and action are copied but the data Uri is not.
                    nextIntent!!.putExtras(intent)
                    nextIntent!!.action = intent.action
                }
            }
        } else {
            Log.w(TAG, "No intent data found")
            val action = intent.action
            if (intent.extras != null) {
                Log.d(TAG, "extras not null")
                // A message with "flurryMessage" copies neither extras nor action, so nextIntent
                // keeps no action.
                if (intent.extras!!.containsKey("flurryMessage")) {
                    Log.d(TAG, "this is a flurry message")
                } else {
                    Log.d(TAG, "might be a quick action")
                    nextIntent!!.putExtras(intent)
                    nextIntent!!.action = action
                }
            } else {
                Log.d(TAG, "No extras found")
                // With no extras there is nothing to copy, so only the action is carried over.
                nextIntent!!.putExtras(intent)
                nextIntent!!.action = action
            }
        }

        // Assigned before super.onCreate(), so it is in place when the base class starts its own
        // set-up.
        callable = getCallable()
        super.onCreate(savedInstanceState)

        com.ads.control.AdHelpMain.getInstance().init(applicationContext, false, TAG)
        // Preloading starts 1000 ms later on the main thread, after the ad set-up call above.
        Handler(Looper.getMainLooper()).postDelayed({
            com.ads.control.AdHelpMain.getInstance().preloadNativeBanner(0, this)
            com.ads.control.AdHelpMain.getInstance().preloadBanner(0, this)
            com.ads.control.AdHelpMain.getInstance().preloadNative(0, this)
            com.ads.control.AdHelpMain.getInstance().loadInter(0, com.ads.control.AdHelpMain.REASON_APP_OPEN)
        }, 1000)
    }

    /**
     * Only notificationClass is updated here; nextIntent was built in onCreate(), so a later
     * notification does not change the screen opened.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkIntent(intent)
    }

    fun checkIntent(intent: Intent) {
        Log.d(TAG, "check intent")
        // The result replaces any earlier value, including with null.
        notificationClass = FireBaseMessagingHelper.getInstance().handleBackgroundNotification(intent, resources.getBoolean(R.bool.pro_new_screen))
    }
}
