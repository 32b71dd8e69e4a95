/*
 * Handles ad failure and show callbacks for each ad format. Each callback writes a log line and,
 * for most formats, a debug report. It then sends an analytics event inside a try/catch, which
 * records any exception to Crashlytics so that reporting never stops the flow. Last, it hands
 * control back to AdHelpMain to try the next waterfall level, restart at level 0, or switch to
 * another format. The state shared across callbacks is the AdHelpMain reference, the debug
 * reporter and a TinyDB store that keeps per-network interstitial show times under the key prefix
 * INTER_TIMINGS_.
 */
package com.selrivio.ads_module.ads.control.vendor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.ReportDebugLogs
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.AdsDebugReport
import com.selrivio.ads_module.ads.control.vendor.google.GoogleAdHelp
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.ads_module.utils.TinyDB
import com.selrivio.subs_module.model.ProUserData
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class VendorAdHelp {
    /**
     * Resolved on first access, and it throws at that point if PreferenceKeeper.instance is still
     * null.
     */
    val sharedPrefHelper: PreferenceKeeper by lazy { PreferenceKeeper.instance!! }
    /**
     * Receives the waterfall retries. When it is null, most failure callbacks only log and never
     * trigger a retry.
     */
    var adHelpMain: AdHelpMain? = null
    /**
     * Created on demand by getInterTimings. addTiming dereferences it with !!, so it must already
     * be set before addTiming runs.
     */
    var tinyDB: TinyDB? = null
    var context: Context? = null
    val nativeAdsArrayList: ArrayList<NativeAd?> = ArrayList<NativeAd?>()
    /**
     * Optional. When it is null, the debug report step in each callback is skipped.
     */
    var reportDebugLogs: ReportDebugLogs? = null

    /**
     * Called when an interstitial at the given waterfall level fails to load. It reports the
     * failure and then asks AdHelpMain for the next load attempt.
     */
    fun onInterLoadFailed(level: Int, errorCode: Int, reason: String, msg: String?, detailedErrorMsg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log(
            "VendorAdHelp",
            "onInterLoadFailed, level = " + level + " ,reason = " + reason + " ,message = " + (msg ?: "")
        )

        reportDebugLogs?.reportLog(AdsDebugReport(
            "Inter",
            networkName,
           "LOAD_FAILED",
            msg,
            errorCode.toString(),
            detailedErrorMsg
        ))
        // App-open driven loads (reason APPOPEN or APPONRESUME, in any case) are counted under the
        // app-open event name. All other reasons go under the interstitial event. Both events
        // carry the same five parameters.
        try {
            when {
                reason.equals("APPOPEN", ignoreCase = true) || reason.equals("APPONRESUME", ignoreCase = true) -> {
                    val firebaseAnalyticsParams = HashMap<String, String?>()
                    firebaseAnalyticsParams.put("network_name", networkName)
                    firebaseAnalyticsParams.put( "msg",msg)
                    firebaseAnalyticsParams.put("load_reason",reason)
                    firebaseAnalyticsParams.put("errorCode", errorCode.toString())
                    firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
                    AnalyticsHelp.getInstance()
                        ?.logEvent("event_ad_appopen_load_failed", firebaseAnalyticsParams)
                }
                else -> {
                    val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
                    firebaseAnalyticsParams["network_name"] = networkName
                    firebaseAnalyticsParams["msg"] = msg
                    firebaseAnalyticsParams["load_reason"] = reason
                    firebaseAnalyticsParams.put("errorCode", errorCode.toString())
                    firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
                    AnalyticsHelp.getInstance()?.logEvent("event_ad_inter_load_failed", firebaseAnalyticsParams)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // With more than one network in the ordering, the next level is tried. For example, a
        // failure at level 1 requests level 2. With zero or one network, or a null ordering, the
        // load restarts at level 0. Whether levels past the end wrap around is up to loadInter.
        if (adHelpMain != null) {
            if(adHelpMain!!.ordering != null && adHelpMain!!.ordering!!.size>1){
                adHelpMain!!.loadInter(level + 1, reason)
            }else{
                adHelpMain!!.loadInter(0, reason)
            }
        } else {
            AdHelpMain.Log("VendorAdHelp", "onInterLoadFailed, adHelpMain is null")
        }

    }

    /**
     * A show failure moves straight to the next level through the AdHelpMain companion. It does
     * not depend on adHelpMain being set, and it does not check how many networks the ordering
     * holds.
     */
    fun onInterFailedToShow(level: Int, reason: String, msg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log(
            "VendorAdHelp",
            "onInterFailedToShow, network =" + AdHelpMain.getNetworkName(level) + ",reason = " + reason + ", message= " + msg
        )
        reportDebugLogs?.reportLog(AdsDebugReport(
            "Inter",
            networkName,
           "SHOWN_FAILED",
            msg,
        ))

        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            AnalyticsHelp.getInstance()?.logEvent("event_ad_inter_show_failed", firebaseAnalyticsParams)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        AdHelpMain.showInterstitial(level + 1, reason)

    }

    /**
     * Runs after a preloaded native ad is displayed. It logs the event with the premium and
     * billing state, then starts a fresh native preload from level 0.
     */
    fun onPreloadedNativeShown(adHelp: GoogleAdHelp?, level: Int?, activity: FragmentActivity) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log("VendorAdHelp", "onPreloadedNativeShown, network = $networkName")
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["activity"] = activity.javaClass.simpleName
            firebaseAnalyticsParams["isPro"] = ProUserData.isPremium.toString() + ""
            firebaseAnalyticsParams["isBillingInitialized"] = ProUserData.isBillingInitialized.toString() + ""
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_shown", firebaseAnalyticsParams)

        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // The third argument is true only when the network that was just shown maps to the name
        // APPLOVIN. Every other network passes false.
        if (networkName == "APPLOVIN") {
            AdHelpMain.preloadNative(0, activity, true)
        } else {
            AdHelpMain.preloadNative(0, activity, false)
        }
    }

    /**
     * Native preload failure. It mirrors onInterLoadFailed: next level when the ordering has
     * several networks, otherwise restart at 0.
     */
    fun onNativePreloadFailed(
        level: Int,
        activity: FragmentActivity,
        msg: String,
        errorCode: Int,
        detailedErrorMsg: String?
    ) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log("VendorAdHelp", "onNativePreloadFailed, network = $networkName")
        reportDebugLogs?.reportLog(AdsDebugReport(
            "Native Ads",
            networkName,
            "LOAD_FAILED",
            msg,
            errorCode.toString(),
            detailedErrorMsg
        ))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            firebaseAnalyticsParams.put("errorCode", errorCode.toString())
            firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_load_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        if(adHelpMain != null){
            if(adHelpMain!!.ordering != null && adHelpMain!!.ordering!!.size>1){
                adHelpMain?.preloadNative(level + 1, activity)
            }else{
                // The single-network restart passes true as the third argument, unlike the
                // multi-network branch, which uses the two-argument overload.
                adHelpMain?.preloadNative(0, activity,true)
            }
        }
    }

    /**
     * App-open show failure. After reporting, it hands off to an interstitial asynchronously, so
     * this method returns before any fallback is attempted.
     */
    fun onAppOpenFailedToShow(level: Int, reason: String, msg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log("VendorAdHelp", "onAppOpenFailedToShow, network =$networkName  message $msg")
        reportDebugLogs?.reportLog(AdsDebugReport(
            "AppOpen",
            networkName,
            "SHOWN_FAILED",
            msg
        ))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = "$msg network_name -$networkName"
            AnalyticsHelp.getInstance()?.logEvent("event_ad_appopen_show_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // A new scope is created for each call and is not tied to any lifecycle. The launched work
        // runs on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
           appOpenFailedToShowCoroutine(reason)
        }


    }

    // Falls back to an interstitial after a short delay when the app open ad could not be shown
    private suspend fun appOpenFailedToShowCoroutine(reason: String){
        // Waits 500 ms and then requests an interstitial from level 0. The reason SPLASH is
        // replaced by APPONRESUME. Any other reason is passed on unchanged.
        withContext(Dispatchers.IO) {
            delay(500)
            if (reason.equals("SPLASH", ignoreCase = true)) {
                AdHelpMain.showInterstitial(0, "APPONRESUME")
            } else {
                AdHelpMain.showInterstitial(0, reason)
            }
        }

    }

    /**
     * Returns the stored show timestamps for one network, oldest first, as written by addTiming.
     * It returns an empty list when nothing is stored under the key or when reading throws; in the
     * throwing case the exception message is logged to Crashlytics.
     */
    fun getInterTimings(network_name: String): ArrayList<Long?> {
        try {
            Log.d("VendorAdHelp", "getInterTimings = " + tinyDB)
            // Lazy creation here is what gives addTiming a non-null tinyDB when this method has
            // run first.
            if (tinyDB == null) {
                tinyDB = TinyDB()
            }
            // The raw string is checked before parsing, so a missing key returns an empty list
            // instead of going through getListLong.
            return if (tinyDB != null && tinyDB!!.preferences.getString("INTER_TIMINGS_$network_name", "")!!.isNotEmpty()) {
                Log.d("VendorAdHelp", "getInterTimings = " + tinyDB!!.getListLong("INTER_TIMINGS_$network_name"))

                tinyDB!!.getListLong("INTER_TIMINGS_$network_name")
            } else {
                ArrayList<Long?>()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
        return java.util.ArrayList<Long?>()
    }

    // Stores the show time of an interstitial, keeping only the last 10 entries per network
    fun addTiming(network_name: String) {
        val timings: ArrayList<Long?> = tinyDB!!.getListLong("INTER_TIMINGS_$network_name")
        if (timings.size >= 10) {
            timings.removeAt(0)
        }
        timings.add(System.currentTimeMillis())
        // Joined with TinyDB.LIST_SEPARATOR so that getListLong can split the string back into
        // longs. apply() writes asynchronously.
        tinyDB!!.preferences.edit().putString("INTER_TIMINGS_$network_name", TextUtils.join(TinyDB.LIST_SEPARATOR, timings.toArray())).apply()
    }

    /**
     * Rewarded load failure. It always advances to level + 1, whatever the ordering size. When
     * adHelpMain is null, it only logs.
     */
    fun onRewardedFailedToLoad(level: Int, reason: String, msg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        reportDebugLogs?.reportLog( AdsDebugReport(
            "Reward",
            networkName,
            "LOAD_FAILED",
            msg,
        ))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            AnalyticsHelp.getInstance()?.logEvent("event_ad_rewarded_load_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // The if/else is a single expression. The log call runs only in the null branch.
        if (adHelpMain != null) adHelpMain?.loadRewarded(level + 1, reason) else AdHelpMain.Log(
            "VendorAdHelp",
            "onRewardedFailedToLoad, adHelpMain is null"
        )
    }

    /**
     * Rewarded show failure. It restarts rewarded loading from level 0 through the companion, so
     * adHelpMain does not need to be set.
     */
    fun onRewardedFailedToShow(level: Int, reason: String, msg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)

        AdHelpMain.Log("VendorAdHelp", "onRewardedFailedToShow, network =$networkName,reason = $reason")
        reportDebugLogs?.reportLog( AdsDebugReport(
            "Reward",
            networkName,
            "SHOWN_FAILED",
            msg,
        ))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            AnalyticsHelp.getInstance()?.logEvent("event_ad_rewarded_show_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        AdHelpMain.loadRewarded(0, reason)
    }

    /**
     * App-open load failure. It does not try the next app-open level. Instead it falls back to
     * loading an interstitial from level 0 with the same reason. That interstitial's own load
     * failures are then logged under the app-open event when the reason is APPOPEN or APPONRESUME.
     */
    fun onAppOpenLoadFailed(level: Int, errorCode: Int, reason: String, msg: String?, detailedErrorMsg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        AdHelpMain.Log(
            "VendorAdHelp",
            "onAppOpenLoadFailed, level = " + level + " ,reason = " + reason + " ,message = " + (msg ?: "")
        )
        reportDebugLogs?.reportLog( AdsDebugReport(
            "AppOpen",
            networkName,
            "LOAD_FAILED",
            msg,
            errorCode.toString(),
            detailedErrorMsg
        ))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            firebaseAnalyticsParams.put( "load_reason",reason)
            firebaseAnalyticsParams.put("errorCode", errorCode.toString())
            firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
            AnalyticsHelp.getInstance()?.logEvent("event_ad_appopen_load_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (adHelpMain != null) adHelpMain?.loadInter(
            0,
            reason
        ) else AdHelpMain.Log(
            "VendorAdHelp",
            "onAppOpenLoadFailed, adHelpMain is null"
        )
    }


    /**
     * Banner load failure. The failed level's network is reported, then the banner is requested at
     * level + 1 into the same layout view.
     */
    fun onBannerAdFailedToLoad(
        activity: FragmentActivity,
        adLayout: View,
        level: Int,
        msg: String?,
        errorCode: Int,
        detailedErrorMsg: String?,
    ) {
        val networkName: String = AdHelpMain.getNetworkName(level)

        AdHelpMain.Log("VendorAdHelp", "onBannerAdFailedToLoad, level = $level,msg = $msg")
        reportDebugLogs?.reportLog( AdsDebugReport(
            "Banner",
            networkName,
            "LOAD_FAILED",
            msg,
            errorCode.toString(),
            detailedErrorMsg
        ))

        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            firebaseAnalyticsParams.put("errorCode", errorCode.toString())
            firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
            AnalyticsHelp.getInstance()?.logEvent("event_ad_banner_load_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        if (adHelpMain != null) {
            // The retry passes an empty reason string, not a load reason.
            adHelpMain!!.loadBanner(activity, adLayout, level + 1, "")
        }

    }

    /**
     * Native banner preload failure. It sends only a log line and an analytics event, with no
     * debug report, then tries level + 1 when adHelpMain is set.
     */
    fun onNativeBannerPreloadFailed(
        level: Int,
        activity: FragmentActivity,
        msg: String?,
        errorCode: Int,
        detailedErrorMsg: String?
    ) {
        AdHelpMain.Log("VendorAdHelp", "onNativeBannerPreloadFailed, network = " + AdHelpMain.getNetworkName(level))
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = AdHelpMain.getNetworkName(level)
            firebaseAnalyticsParams["msg"] = msg
            firebaseAnalyticsParams.put("errorCode", errorCode.toString())
            firebaseAnalyticsParams.put("detailed_error_msg", detailedErrorMsg)
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_banner_load_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (adHelpMain != null) adHelpMain!!.preloadNativeBanner(level + 1, activity)
    }

    /**
     * A preloaded native banner could not be rendered into adLayout. It reports the failure and
     * then tries rendering the next level's preloaded banner into the same layout.
     */
    fun onFailedToRenderPreloadedNativeBanner(level: Int, activity: FragmentActivity, adLayout: View, msg: String?) {
        val networkName: String = AdHelpMain.getNetworkName(level)
        try {
            val firebaseAnalyticsParams = java.util.HashMap<String, String?>()
            firebaseAnalyticsParams["network_name"] = networkName
            firebaseAnalyticsParams["msg"] = msg
            AnalyticsHelp.getInstance()?.logEvent("event_ad_native_banner_shown_failed", firebaseAnalyticsParams)
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        AdHelpMain.Log("VendorAdHelp", "onFailedToRenderPreloadedNativeBanner, network = " + AdHelpMain.getNetworkName(level))
        adHelpMain?.renderPreloadedNativeBanner(level + 1, activity, adLayout)
    }

    companion object{
        @JvmStatic
        fun onPreloadNotRequiredAppOpen(level: Int, msg: String?) {
            val networkName: String = AdHelpMain.getNetworkName(level)
            try {
                val firebaseAnalyticsParams = java.util.HashMap<String, String>()
                firebaseAnalyticsParams["network_name"] = networkName
                firebaseAnalyticsParams["msg"] = "$msg network name- $networkName"
                AnalyticsHelp.getInstance()?.logEvent("event_ad_appopen_load_notreq", firebaseAnalyticsParams)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }

        // Formats the elapsed time since each timestamp as seconds below 100s, otherwise as minutes
        @JvmStatic
        fun getTimeInSecMins(nativeInterstitialShowAtTimeStamps: ArrayList<Long?>): String {

            // Each non-null timestamp adds one entry with a trailing comma. Null entries are
            // skipped, and an empty list returns an empty string.
            var result = ""
            for (x in nativeInterstitialShowAtTimeStamps) {
                if (x != null) {
                    // Elapsed whole seconds, using integer division. A timestamp 45,900 ms old
                    // gives 45.
                    val timeLong: Long = (System.currentTimeMillis() - x) / 1000
                    // Below 100 seconds the value is shown in seconds, for example "45s,". From
                    // 100 on it is divided into whole minutes, so 150 seconds gives 150 / 60 = 2,
                    // shown as "2m,".
                    if (timeLong < 100) {
                        result = "$result${timeLong}s,"
                    } else {
                        result = "$result${timeLong / 60}m,"
                    }
                }
            }

            return result
        }
    }
}
