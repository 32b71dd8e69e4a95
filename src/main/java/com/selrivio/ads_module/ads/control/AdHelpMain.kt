package com.selrivio.ads_module.ads.control

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.control.vendor.AdConstants
import com.selrivio.ads_module.ads.control.vendor.google.AdmobAdHelp
import com.selrivio.ads_module.ads.control.vendor.google.GoogleAdHelp
import com.selrivio.ads_module.ads.control.vendor.google.NativeTemplateBuilder
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.ads_module.utils.gone
import com.selrivio.subs_module.model.ProUserData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.Callable

/**
 * The ads engine. It walks the networks of `ordering` level by level: a request goes to the
 * network at its level, and the network's failure handlers in VendorAdHelp move on to the next
 * level or back to level 0. "Show, then continue" calls keep their callable and run it once the
 * ad is closed, when no network has an ad, or at the timeout.
 */
object AdHelpMain {
    const val TAG = "AdHelpMain"

    /**
     * How long a caller waits for an interstitial before its callable runs anyway.
     */
    private const val INTER_CALLBACK_TIMEOUT_MS = 8000L

    /**
     * At most this many requests of one format within REQUEST_WINDOW_MS. The failure handlers ask
     * again at once after every failure, so without this limit an unfilled network would be asked
     * without end.
     */
    private const val MAX_REQUESTS_PER_WINDOW = 3
    private const val REQUEST_WINDOW_MS = 60_000L

    private const val REWARDED_RELOAD_DELAY_MS = 5000L

    var DEBUG = false
    var ordering: List<String>? = null

    /**
     * Whether coming back to the app may show an app-open ad. Screens turn it off before sending
     * the user to another app, so the return is not interrupted.
     */
    var ADS_ON_RESUME_ENABLED = false

    var currentActivity: Activity? = null
    var context: Context? = null
    var handler: Handler? = null
    var consentInformation: ConsentInformation? = null
    var splashCallable: Callable<*>? = null
    var exitDialog: Dialog? = null
    var fullScreenDialog: Dialog? = null

    var interLastShown: Long = 0L
    var appOpenLastShown: Long = 0L
    var startTimeFromHomeScreen: Long = 0L

    var timeoutRequired = false
    var isAboutToShowInter = false
    var isFullScreenAdShowing = false
    var IS_APP_OPEN_AD_SHOWN = false

    var networkName: String? = null
    var adNetworkName: String? = null

    private var interCallback: Callable<*>? = null
    private val initializedNetworks = HashMap<Int, Boolean>()
    private val recentRequests = HashMap<String, ArrayList<Long>>()
    private var interClickCount = 0
    private var lifecycleRegistered = false
    private var startedActivities = 0

    /**
     * Called by an ad listener that hands the user on after an interstitial.
     */
    interface OnAdRedirectedListener {
        fun onRedirected()
    }

    fun Log(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun getNetworkName(level: Int?): String {
        return level?.let { ordering?.getOrNull(it) } ?: "UNKNOWN"
    }

    fun setNetworkName(level: Int) {
        networkName = getNetworkName(level)
    }

    fun setAdNetworkName(level: Int) {
        adNetworkName = getNetworkName(level)
    }

    fun setNetworkInitialized(level: Int, initialized: Boolean) {
        initializedNetworks[level] = initialized
    }

    fun isNetworkInitialized(level: Int): Boolean {
        return initializedNetworks[level] == true
    }

    /**
     * Starts the engine from the first screen: remembers the app, reads consent, starts every
     * ordered network and asks for the first ads.
     */
    fun init(activity: Activity, tag: String, debug: Boolean) {
        Log(TAG, "init from $tag")
        DEBUG = debug
        currentActivity = activity
        context = activity.applicationContext
        PreferenceKeeper.bind(activity)
        registerLifecycle(activity.application)
        try {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        } catch (e: Exception) {
            Log(TAG, "consent information unavailable: " + e.message)
        }
        ordering?.forEachIndexed { level, _ ->
            AdFactory.getAdHelp(level)?.init(level, activity.applicationContext)
        }
        loadAds()
    }

    /**
     * The first requests after start: the app-open ad, whose failure falls back to an
     * interstitial.
     */
    fun loadAds() {
        preloadAppOpen(TAG)
    }

    private fun adsAllowed(): Boolean {
        if (ProUserData.isPremium) return false
        val ctx = context ?: return false
        return ctx.resources.getBoolean(R.bool.ads_enabled)
    }

    private fun allowRequest(format: String): Boolean {
        synchronized(recentRequests) {
            val now = SystemClock.elapsedRealtime()
            val times = recentRequests.getOrPut(format) { ArrayList() }
            times.removeAll { now - it > REQUEST_WINDOW_MS }
            if (times.size >= MAX_REQUESTS_PER_WINDOW) {
                Log(TAG, "$format: $MAX_REQUESTS_PER_WINDOW requests in the last minute, not asking again yet")
                return false
            }
            times.add(now)
            return true
        }
    }

    private fun adHelpAt(level: Int): GoogleAdHelp? = AdFactory.getAdHelp(level)

    private fun levelInRange(level: Int): Boolean {
        val size = ordering?.size ?: 0
        return level in 0 until size
    }

    fun loadInter(level: Int, reason: String) {
        if (!levelInRange(level)) {
            Log(TAG, "loadInter: no network at level $level, reason = $reason")
            return
        }
        if (!adsAllowed() || !allowRequest("inter")) return
        val help = adHelpAt(level)
        if (help == null) {
            loadInter(level + 1, reason)
            return
        }
        help.requestInter(level, reason)
    }

    fun preloadInter(type: String, from: String, callable: Callable<*>? = null) {
        Log(TAG, "preloadInter type = $type from $from")
        if (type.equals("APPOPEN", ignoreCase = true) || type.equals("APPOPENINTENT", ignoreCase = true)) {
            loadAppOpen(0, type)
        } else {
            loadInter(0, from)
        }
        try {
            callable?.call()
        } catch (e: Exception) {
            Log(TAG, "preloadInter callable failed: " + e.message)
        }
    }

    fun preloadAppOpen(from: String) {
        Log(TAG, "preloadAppOpen from $from")
        loadAppOpen(0, "APPOPEN")
    }

    private fun loadAppOpen(level: Int, reason: String) {
        if (!levelInRange(level)) return
        if (!adsAllowed() || !allowRequest("appopen")) return
        val help = adHelpAt(level)
        if (help == null) {
            loadAppOpen(level + 1, reason)
            return
        }
        help.requestAppOpen(level, reason)
    }

    fun loadRewarded(level: Int, reason: String) {
        if (!levelInRange(level)) {
            Log(TAG, "loadRewarded: no network at level $level, reason = $reason")
            return
        }
        if (!adsAllowed() || !allowRequest("rewarded")) return
        val help = adHelpAt(level)
        if (help == null) {
            loadRewarded(level + 1, reason)
            return
        }
        help.requestRewarded(level, reason)
    }

    fun preloadRewarded(level: Int, from: String) {
        loadRewarded(level, from)
    }

    fun loadRewardedWithDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            loadRewarded(0, "reload")
        }, REWARDED_RELOAD_DELAY_MS)
    }

    /**
     * reload drops a native ad that is already loaded, so the next render gets a fresh one.
     */
    fun preloadNative(level: Int, activity: FragmentActivity, reload: Boolean = false) {
        if (!levelInRange(level)) {
            Log(TAG, "preloadNative: no network at level $level")
            return
        }
        if (!adsAllowed() || !allowRequest("native")) return
        val help = adHelpAt(level)
        if (help == null) {
            preloadNative(level + 1, activity, reload)
            return
        }
        if (reload) {
            help.nativeAdGoogle = null
        }
        help.requestNative(level, activity)
    }

    fun preloadNativeBanner(level: Int, activity: FragmentActivity) {
        if (!levelInRange(level)) {
            Log(TAG, "preloadNativeBanner: no network at level $level")
            return
        }
        if (!adsAllowed() || !allowRequest("nativebanner")) return
        val help = adHelpAt(level)
        if (help == null) {
            preloadNativeBanner(level + 1, activity)
            return
        }
        help.requestNativeBanner(level, activity)
    }

    fun showPreloadedNativeBanner(level: Int, activity: FragmentActivity, adLayout: View) {
        renderPreloadedNativeBanner(level, activity, adLayout)
    }

    /**
     * Walks the levels for a preloaded native banner; the ad area is hidden when none has one.
     */
    fun renderPreloadedNativeBanner(level: Int, activity: FragmentActivity, adLayout: View) {
        if (!adsAllowed() || !levelInRange(level)) {
            adLayout.gone()
            return
        }
        val help = adHelpAt(level)
        if (help == null || help.nativeAdsArrayList.isEmpty()) {
            if (help == null) {
                renderPreloadedNativeBanner(level + 1, activity, adLayout)
            } else {
                help.onFailedToRenderPreloadedNativeBanner(level, activity, adLayout, "no preloaded native banner")
            }
            return
        }
        help.isNativeBannerLoaded = true
        adLayout.visibility = View.VISIBLE
    }

    /**
     * Asks the network at level for a banner in adLayout; past the last level the area is hidden.
     */
    fun loadBanner(activity: FragmentActivity, adLayout: View, level: Int, preLoadKey: String) {
        if (!adsAllowed() || !levelInRange(level)) {
            adLayout.gone()
            return
        }
        val help = adHelpAt(level)
        if (help == null) {
            loadBanner(activity, adLayout, level + 1, preLoadKey)
            return
        }
        help.requestBanner(activity, adLayout, level, preLoadKey)
    }

    fun renderPreloadedBanner(level: Int, activity: FragmentActivity, adContainer: View, show: Boolean, preLoadKey: String) {
        if (!show || !adsAllowed()) {
            adContainer.gone()
            return
        }
        loadBanner(activity, adContainer, level, preLoadKey)
    }

    /**
     * Same as the form with a level, starting at level 0.
     */
    fun renderPreloadedBanner(activity: FragmentActivity, adContainer: View, show: Boolean, preLoadKey: String) {
        renderPreloadedBanner(0, activity, adContainer, show, preLoadKey)
    }

    /**
     * Fills the builder's container with the preloaded native ad. Without one the container is
     * hidden and a new ad is requested for the next screen.
     */
    fun renderPreloadedNative(builder: NativeTemplateBuilder) {
        val level = builder.level ?: 0
        if (!adsAllowed()) {
            builder.containerShimmer?.stopShimmer()
            builder.containerShimmer?.gone()
            builder.adContainer?.gone()
            return
        }
        val help = adHelpAt(level) ?: AdmobAdHelp
        help.checkAndPopulateNativeAd(builder)
        if (help.nativeAdGoogle == null) {
            preloadNative(level, builder.mActivity)
        }
    }

    /**
     * Shows the interstitial of the first level that has one; when none has, the pending callable
     * runs.
     */
    fun showInterstitial(level: Int, reason: String) {
        if (!adsAllowed() || !levelInRange(level)) {
            runInterCB()
            return
        }
        val help = adHelpAt(level)
        val loaded: Any? = when {
            help == null -> null
            reason.startsWith("APPOPEN", ignoreCase = true) || reason.equals("APPONRESUME", ignoreCase = true) ->
                help.googleAppOpenAd ?: help.googleInterAd
            else -> help.googleInterAd
        }
        if (loaded == null) {
            Log(TAG, "showInterstitial: nothing loaded at level $level (${getNetworkName(level)}), reason = $reason")
            showInterstitial(level + 1, reason)
            return
        }
        // Presenting needs the SDK's show call, which none of the ad helpers make; the loaded ad
        // stays for the next request and the caller goes on.
        Log(TAG, "showInterstitial: ad loaded at level $level but not presented, reason = $reason")
        runInterCB()
    }

    /**
     * Shows an interstitial, then runs callable once it is closed; callable also runs when no ad is
     * available or when the ad does not appear within the timeout.
     */
    fun showInterstitial(reason: String, callable: Callable<*>?) {
        removeTimeout()
        interCallback = callable
        if (!adsAllowed()) {
            runInterCB()
            return
        }
        timeoutRequired = true
        handler = Handler(Looper.getMainLooper()).also {
            it.postDelayed(TimeoutRunnable(), INTER_CALLBACK_TIMEOUT_MS)
        }
        showInterstitial(0, reason)
    }

    /**
     * checkInterval skips the interstitial when one was shown less than inter_interval seconds ago.
     */
    fun showInterAndRedirect(reason: String?, callable: Callable<*>, checkInterval: Boolean) {
        val ctx = context
        if (checkInterval && ctx != null && interLastShown > 0) {
            val interval = ctx.resources.getInteger(R.integer.inter_interval) * 1000L
            if (System.currentTimeMillis() - interLastShown < interval) {
                interCallback = callable
                runInterCB()
                return
            }
        }
        showInterstitial(reason ?: "", callable)
    }

    fun showInterAndRedirect(reason: String?, listener: OnAdRedirectedListener, checkInterval: Boolean) {
        showInterAndRedirect(reason, Callable<Any?> {
            listener.onRedirected()
            null
        }, checkInterval)
    }

    /**
     * Makes view's clicks run action. With countClicks, only every
     * FIXED_INTER_CLICK_FOR_WHICH_INTER_CAN_BE_SHOWN + 1-th click goes through an interstitial.
     */
    fun setInterClickListener(view: View, countClicks: Boolean, checkInterval: Boolean, tag: String, action: Runnable) {
        view.setOnClickListener {
            if (countClicks) {
                interClickCount++
                if (interClickCount <= AdConstants.FIXED_INTER_CLICK_FOR_WHICH_INTER_CAN_BE_SHOWN) {
                    action.run()
                    return@setOnClickListener
                }
                interClickCount = 0
            }
            showInterAndRedirect(tag, Callable<Any?> {
                action.run()
                null
            }, checkInterval)
        }
    }

    /**
     * Shows a rewarded ad; callable runs when the reward is collected. When no rewarded ad is
     * loaded the user is not held back: callable runs and a new ad is requested.
     */
    fun showRewarded(reason: String, callable: Callable<*>) {
        removeTimeout()
        interCallback = callable
        val help = adHelpAt(0)
        if (!adsAllowed() || help?.googleRewardedAd == null) {
            Log(TAG, "showRewarded: no rewarded ad loaded, reason = $reason")
            runInterCB()
            loadRewarded(0, reason)
            return
        }
        // As with interstitials, the loaded ad is not presented; the caller goes on.
        Log(TAG, "showRewarded: rewarded ad loaded but not presented, reason = $reason")
        runInterCB()
    }

    /**
     * Runs the pending callable once and clears it, with the timeout.
     */
    fun runInterCB() {
        removeTimeout()
        isAboutToShowInter = false
        val callback = interCallback
        interCallback = null
        if (callback == null) return
        try {
            callback.call()
        } catch (e: Exception) {
            Log(TAG, "inter callback failed: " + e.message)
        }
    }

    fun removeCallback(reason: String) {
        Log(TAG, "removeCallback, reason = $reason")
        removeTimeout()
        interCallback = null
        isAboutToShowInter = false
    }

    private fun removeTimeout() {
        timeoutRequired = false
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun onFullScreenAdShown() {
        isFullScreenAdShowing = true
        isAboutToShowInter = false
        interLastShown = System.currentTimeMillis()
    }

    fun dismissFullScreenDialog() {
        try {
            fullScreenDialog?.dismiss()
        } catch (e: Exception) {
            Log(TAG, "dismissFullScreenDialog: " + e.message)
        }
        fullScreenDialog = null
    }

    /**
     * Asks whether to leave. Yes runs callable (or finishes the activity when callable is null);
     * No closes the dialog. isEditor picks the editor's yes handler, which leaves closing the
     * dialog to callable.
     */
    fun showExitDialog(activity: FragmentActivity, callable: Callable<*>?, isEditor: Boolean) {
        dismissExitDialog()
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.exit_dialog_title)
            .setMessage(R.string.exit_dialog_message)
            .setPositiveButton(R.string.exit_dialog_yes, null)
            .setNegativeButton(R.string.exit_dialog_no, null)
            .create()
        dialog.setOnShowListener {
            val yes = if (isEditor) EditorExitDialogYesListener(activity, callable) else ExitDialogYesListener(activity, callable)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(yes)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(ExitDialogNoListener(ProUserData.isPremium, activity))
        }
        exitDialog = dialog
        dialog.show()
    }

    fun dismissExitDialog() {
        try {
            exitDialog?.dismiss()
        } catch (e: Exception) {
            Log(TAG, "dismissExitDialog: " + e.message)
        }
        exitDialog = null
    }

    /**
     * Keeps currentActivity up to date, and offers an app-open ad when the app comes back to the
     * foreground while ADS_ON_RESUME_ENABLED is on.
     */
    private fun registerLifecycle(application: Application) {
        if (lifecycleRegistered) return
        lifecycleRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (startedActivities == 1 && ADS_ON_RESUME_ENABLED &&
                    !activity.localClassName.contains("SplashActivity")) {
                    currentActivity = activity
                    showInterstitial("APPONRESUME", null)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                if (startedActivities > 0) startedActivities--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }
        })
    }
}
