/*
 * Builds a debug screen for the ad module where each button preloads or shows one ad format
 * through AdHelpMain, or empties a container to hide an ad. On creation it starts MobileAds,
 * registers itself as AdmobAdHelp's debug log sink so that reportLog turns each AdsDebugReport
 * into a snackbar, and fills the info panel. populateInfo rebuilds that panel from resources,
 * preferences and AdHelpMain.ordering, with one block per network listing ad units, loaded formats
 * and inter timings, and the refresh button reruns it. onDestroy dismisses the exit dialog and
 * drops the log sink only if it still points at this activity.
 */
package com.selrivio.ads_module.ads

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.control.AdFactory
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.AdUnitHelper
import com.selrivio.ads_module.ads.control.AdsDebugReport
import com.selrivio.ads_module.ads.control.DebugReportDialog
import com.selrivio.ads_module.ads.control.vendor.AdConstants
import com.selrivio.ads_module.ads.control.vendor.google.AdmobAdHelp
import com.selrivio.ads_module.ads.control.vendor.google.GoogleAdHelp
import com.selrivio.ads_module.ads.control.vendor.google.NativeTemplateBuilder
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DebugAdActivity : Hilt_DebugAdActivity(), ReportDebugLogs {

    /**
     * Wires every debug button once per creation; the listeners call into AdHelpMain, which holds
     * the shared ad state that populateInfo later reads back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_debug_ads)

        // The completion listener does nothing, so the screen does not wait for initialization
        // before the buttons work.
        MobileAds.initialize(this@DebugAdActivity, DebugAdInitListener())
        // From here on AdmobAdHelp can call reportLog on this activity; the reference is cleared
        // in onDestroy so a destroyed activity is not kept as the sink.
        AdmobAdHelp.reportDebugLogs = this

        //-- populate Info
        populateInfo()

        //RewardedAd
        findViewById<View>(R.id.show_rewarded).setOnClickListener {
            // The callback given here only returns null, so nothing on this screen reacts after
            // the rewarded flow.
            AdHelpMain.showRewarded(
                "DebugAdActivity"
            ) { null }
        }

        // The click listener is attached by AdHelpMain itself instead of through
        // setOnClickListener, and the toast in the trailing lambda is this screen's only sign that
        // the inter finished.
        AdHelpMain.setInterClickListener(
            findViewById(R.id.show_inter),
            true, true, "DebugAdActivity") {
            Toast.makeText(this@DebugAdActivity, "Inter shown clearly", Toast.LENGTH_SHORT).show()
        }

        findViewById<View>(R.id.show_app_open).setOnClickListener {
            // Shows the ad kept under the "APPOPEN" key; the button below does the same for
            // "APPOPENINTENT", which the load_app_open_intent button preloads.
            AdHelpMain.showInterAndRedirect(
                "APPOPEN",
                { null }, false
            )
        }

        findViewById<View>(R.id.show_app_open_intent).setOnClickListener {
            AdHelpMain.showInterAndRedirect(
                "APPOPENINTENT",
                { null }, false
            )
        }

        findViewById<View>(R.id.load_app_open_intent).setOnClickListener {
            // Preloads under the same "APPOPENINTENT" key that show_app_open_intent reads, so
            // pressing load first gives show something to display.
            AdHelpMain.preloadInter(
                "APPOPENINTENT",
                "DebugAdActivity"
            ) { null }
        }

        findViewById<View>(R.id.load_rewarded).setOnClickListener {
            AdHelpMain.preloadRewarded(11, "DebugAdActivity")
        }

        //-- Inter
        findViewById<View>(R.id.load_inter).setOnClickListener {
            AdHelpMain.preloadInter("", "DebugAdActivity")
        }

        //-- AppOpen
        findViewById<View>(R.id.load_app_open).setOnClickListener {
            AdHelpMain.preloadAppOpen("DebugAdActivity")
        }

        //-- Native Banner
        findViewById<View>(R.id.load_native_banner).setOnClickListener {
            // Index 0 must match the index used by show_native_banner so that the show call finds
            // this preloaded ad.
            AdHelpMain.preloadNativeBanner(
                0,
                this@DebugAdActivity
            )
        }

        findViewById<View>(R.id.show_native_banner).setOnClickListener {
            // Renders into the banner_container inside rootAdViewNativeBanner, which the hide
            // button empties again.
            AdHelpMain.showPreloadedNativeBanner(
                0,
                this@DebugAdActivity,
                findViewById(R.id.rootAdViewNativeBanner)
            )
        }

        findViewById<View>(R.id.hide_native_banner).setOnClickListener {
            // Hiding only removes the child views; the loaded ad stays wherever AdHelpMain keeps
            // it.
            val bannerContainer = findViewById<View>(R.id.rootAdViewNativeBanner)
                .findViewById<LinearLayout>(R.id.banner_container)
            bannerContainer.removeAllViews()
        }

        //-- Banner
        findViewById<View>(R.id.load_banner).setOnClickListener {

        }

        findViewById<View>(R.id.show_banner).setOnClickListener {
            // Renders into rootAdView, whose inner banner_container is what hide_banner clears.
            AdHelpMain.renderPreloadedBanner(
                this@DebugAdActivity,
                findViewById(R.id.rootAdView),
                true,"DebugAdActivity"
            )
        }

        findViewById<View>(R.id.hide_banner).setOnClickListener {
            val bannerContainer =
                findViewById<View>(R.id.rootAdView).findViewById<LinearLayout>(
                    R.id.banner_container
                )
            bannerContainer.removeAllViews()
        }

        //-- Native
        findViewById<View>(R.id.load_native).setOnClickListener {

        }

        findViewById<View>(R.id.show_native).setOnClickListener {

        }

        findViewById<View>(R.id.show_exit_dialog).setOnClickListener {
            // The callback closes this activity and returns null; onDestroy then dismisses the
            // dialog if it is still open.
            AdHelpMain.showExitDialog(
                this@DebugAdActivity,
                {
                    finish()
                    null
                },
                true
            )
        }

        findViewById<View>(R.id.refresh_values).setOnClickListener {
            populateInfo()
        }

        findViewById<View>(R.id.clearValues).setOnClickListener {
            // Zero is the value populateInfo reads as never shown, so the next refresh also prints
            // an empty "Inter Last Shown".
            AdHelpMain.interLastShown = 0L
            // findViewById returns the first inter_lastShown in the hierarchy, so only one network
            // block's label is cleared right away.
            findViewById<TextView>(R.id.inter_lastShown).text =
                "Inter Last Shown ="
        }

        findViewById<Button>(R.id.showSmallNative).setOnClickListener {
            val adContainer = findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
            // The shimmer placeholder is put in before rendering; addShimmer checks its id, so
            // repeated clicks do not stack placeholders.
            addShimmer(adContainer);
            val builder: NativeTemplateBuilder =
                buildNativeTemplate(1001, this, adContainer)
            AdHelpMain.renderPreloadedNative(builder)
        }
        findViewById<Button>(R.id.showSmallNative2).setOnClickListener {
            val adContainer = findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
            addShimmer(adContainer);
            val builder: NativeTemplateBuilder =
                buildNativeTemplate(1002, this, adContainer)
            AdHelpMain.renderPreloadedNative(builder)
        }
        findViewById<Button>(R.id.showMediumNative1).setOnClickListener {
            val adContainer = findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
            addShimmer(adContainer);
            val builder: NativeTemplateBuilder =
                buildNativeTemplate(1003, this, adContainer)
            AdHelpMain.renderPreloadedNative(builder)
        }
        findViewById<Button>(R.id.showMediumNative2).setOnClickListener {
            val adContainer = findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
            addShimmer(adContainer);
            val builder: NativeTemplateBuilder =
                buildNativeTemplate(1004, this, adContainer)
            AdHelpMain.renderPreloadedNative(builder)
        }
        findViewById<Button>(R.id.showMediumExit).setOnClickListener {
            val adContainer = findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
            addShimmer(adContainer);
            val builder: NativeTemplateBuilder =
                buildNativeTemplate(1005, this, adContainer)
            AdHelpMain.renderPreloadedNative(builder)

        }
    }

    /**
     * Only delegates, so back behaves as it would without the override.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Any exception from dismissing the dialog is swallowed so that the sink is still released
        // and super.onDestroy still runs.
        try {
            AdHelpMain.dismissExitDialog()
        } catch (ignored: Exception) {
        }
        Log.d("DebugAdActivity", "on destory")
        // The identity check keeps this call from clearing a sink that a newer activity registered
        // after this one.
        if (AdmobAdHelp.reportDebugLogs === this) AdmobAdHelp.reportDebugLogs = null
        super.onDestroy()
    }

    /**
     * Add mediation buttons
     */
    fun addMediationButtons(layout: LinearLayout, network: String) {
        //-- mediation buttons
        val mediationTestButton = Button(this)
        mediationTestButton.text = "Mediation Test"
        mediationTestButton.setOnClickListener {
            MediationTestSuite.launch(this)
        }

        //-- init status and ad inspector are only added for non AppLovin networks
        if (network != "APPLOVIN") {
            // The layout must contain a controls_container, or the addView calls below fail on a
            // null view.
            val initButton = Button(this)
            initButton.text = "Check Init Status"
            initButton.setOnClickListener { AdmobAdHelp.checkInitStatus() }

            val inspector = Button(this)
            inspector.text = "Open Ad Inspector"
            inspector.setOnClickListener {
                // Opens the inspector for this activity; closing it goes to
                // DebugAdInspectorListener, which only logs an error.
                MobileAds.openAdInspector(
                    this,
                    DebugAdInspectorListener()
                )
            }

            // Order of insertion sets the on-screen order: inspector, then init status, then
            // mediation test, which is always last.
            layout.findViewById<LinearLayout>(R.id.controls_container).addView(inspector)
            layout.findViewById<LinearLayout>(R.id.controls_container).addView(initButton)
        }

        layout.findViewById<LinearLayout>(R.id.controls_container).addView(mediationTestButton)
    }

    /**
     * Add a shimmer layout
     * to the LinearLayout
     */
    fun addShimmer(linearLayout: LinearLayout) {
        // Check if the shimmer layout is already a child of the LinearLayout
        var found = false
        // Only direct children are scanned, so a shimmer nested deeper in the container is not
        // found.
        for (i in 0 until linearLayout.childCount) {
            if (linearLayout.getChildAt(i).id == R.id.nativeShimmerLayout) {
                Log.d("LinearLayoutCheck", "Included view found!")
                found = true
            }
        }

        // If the shimmer layout is not found, inflate it
        if (!found) {
            val inflater = LayoutInflater.from(this)
            // Inflating with the parent but without attaching gives the view the container's
            // layout params, and the id is set before it is added.
            val includedLayout = inflater.inflate(
                R.layout.native_template_with_shimmer,
                linearLayout,
                false
            )
            // Giving the inflated root this id is what lets the next addShimmer call find it and
            // skip inflating again.
            includedLayout.id = R.id.nativeShimmerLayout
            linearLayout.addView(includedLayout)
        }
    }

    /**
     * Rebuilds the whole panel on each call, so values are a snapshot taken when it runs and
     * refresh_values takes a new one.
     */
    fun populateInfo() {
        Log.d("DebugAdActivity", "populateInfo")
        val orderingContainer = findViewById<LinearLayout>(R.id.ordering_container)
        // Clearing first makes a refresh replace the blocks instead of adding a second copy of
        // each.
        orderingContainer.removeAllViews()

        PreferenceKeeper()

        // Params
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Margins are in pixels, and this one params object is shared by the config text and every
        // network block added below.
        layoutParams.setMargins(0, 20, 0, 20)

        val adConfigurationInfo = TextView(this)

        // Remote config state, inter interval, clicks needed for an inter and the app open / inter difference
        val remoteConfEnabled = resources.getBoolean(R.bool.ads_remote_config_enabled)
        val interInterval = resources.getInteger(R.integer.inter_interval)
        val fixedInterClickForWhichInterCanBeShown =
            AdConstants.FIXED_INTER_CLICK_FOR_WHICH_INTER_CAN_BE_SHOWN + 1
        val openIntersDifference = resources.getInteger(R.integer.app_open_inter_difference)
        adConfigurationInfo.text = buildString {
            append("Remote Conf Enabled = $remoteConfEnabled")
            append("\n")
            append("Inter Interval = $interInterval")
            append("\n")
            append("Clicks To Show Inter = $fixedInterClickForWhichInterCanBeShown")
            append("\n")
            append("AppOpen Inter Difference = $openIntersDifference")
        }
        adConfigurationInfo.setTextColor(ContextCompat.getColor(this, R.color.black))
        adConfigurationInfo.setPadding(5, 5, 5, 5)
        adConfigurationInfo.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_dab4f0
            )
        )

        orderingContainer.addView(adConfigurationInfo, layoutParams)

        //-- loop through all networks
        val adNetworkChain = AdHelpMain.ordering

        // With a null ordering only the configuration text is shown.
        if (adNetworkChain != null) {

            for (network in adNetworkChain) {
                // Each network in AdHelpMain.ordering gets its own freshly inflated block, in that
                // order.
                Log.d("DebugAdActivity", "network = "+network)

                //inflate a block which will show the network status
                val networkInfoBlock: LinearLayout = layoutInflater
                    .inflate(R.layout.ad_network_info_block, null) as LinearLayout

                // Load state of each ad format
                var interLoaded = false
                // All format flags start false, and only the admob branch can set them, so other
                // networks never show a green status.
                var appOpenLoaded = false
                var nativeLoaded = false
                var nativeBannerLoaded = false
                var rewardedLoaded = false

                val networkStatus = networkInfoBlock.findViewById<TextView>(R.id.network_status)
                var interTimings = ArrayList<Long>()
                networkInfoBlock.findViewById<TextView>(R.id.network_name_info).text = network
                // The admob branch reads live ad objects from AdmobAdHelp, fills the inter timings
                // and colours the block red.
                if (network == AdFactory.NETWORK_ADMOB) {
                    //-- check if network is admob, then load google ad help
                    val adMobAdHelp = AdmobAdHelp

                    // Null timestamps are dropped so that the elapsed-time loop below only works
                    // on real values.
                    interTimings =
                        ArrayList(adMobAdHelp.getInterTimings(network).filterNotNull())
                    val debugTime = """
                        
                        APP ID = ${resources.getString(R.string.admob_app_id)}
                        """.trimIndent()

                    // Admob is not "APPLOVIN", so its block gets all three buttons: inspector,
                    // init status and mediation test.
                    addMediationButtons(networkInfoBlock, network)

                    networkInfoBlock.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )

                    //-- mark the formats whose ads are loaded
                    if (adMobAdHelp.googleInterAd !=  null) {
                        interLoaded = true
                    }

                    if (adMobAdHelp.googleAppOpenAd !=  null) {
                        appOpenLoaded = true
                    }

                    if (adMobAdHelp.nativeAdGoogle != null) {
                        nativeLoaded = true
                    }

                    if (adMobAdHelp.isNativeBannerLoaded) {
                        nativeBannerLoaded = true
                    }

                    if (adMobAdHelp.googleRewardedAd != null) {
                        rewardedLoaded = true
                    }

                    // Reports GoogleAdHelp's flag at the moment of the refresh, not any later
                    // change.
                    networkStatus.text = "initialized = " + GoogleAdHelp.isAdMobSDKInitialized

                } else {
                    // AppLovin
                    if (network == "APPLOVIN") {
                        addMediationButtons(networkInfoBlock, network)
                        // AppLovin timings also come from AdmobAdHelp, keyed by the network name;
                        // any other network keeps an empty list and shows no timings.
                        interTimings = ArrayList(AdmobAdHelp
                            .getInterTimings(network).filterNotNull())
                    }
                }

                val tvPublicKey = networkInfoBlock.findViewById<TextView>(R.id.network_api_key)
                PreferenceKeeper()
                val apiKey =
                    PreferenceKeeper.prefs.getString(network + "_api_key", "")
                tvPublicKey.text = "API KEY = " + apiKey
                val interUnitView = networkInfoBlock.findViewById<View>(R.id.inter_ad_unit)

                val interUnitText = interUnitView.findViewById<TextView>(R.id.unit_text)
                // Each unit row is a copy of the same sub-layout, so unit_text and unit_status are
                // looked up inside that row's view.
                interUnitText.text = AdUnitHelper.getPlacement(this, network, "INTER")
                if (interLoaded) {
                    val unitStatus = networkInfoBlock.findViewById<ImageView>(R.id.unit_status)
                    // The green filter is the only loaded marker; a row that is not loaded keeps
                    // the icon's default colour.
                    unitStatus.setColorFilter(resources.getColor(R.color.green_btn))
                }

                val appOpenUnitView = networkInfoBlock.findViewById<View>(R.id.app_open_ad_unit)

                val appOpenUnitText = appOpenUnitView.findViewById<TextView>(R.id.unit_text)
                appOpenUnitText.text = AdUnitHelper.getPlacement(this, network, "APPOPEN")
                if (appOpenLoaded) {
                    val unitStatus = networkInfoBlock.findViewById<View>(R.id.app_open_ad_unit)
                        .findViewById<ImageView>(R.id.unit_status)
                    unitStatus.setColorFilter(resources.getColor(R.color.green_btn))
                }

                val nativeUnitView = networkInfoBlock.findViewById<View>(R.id.native_ad_unit)

                val nativeUnitText = nativeUnitView.findViewById<TextView>(R.id.unit_text)
                nativeUnitText.text = AdUnitHelper.getPlacement(this, network, "NATIVE")
                if (nativeLoaded) {
                    val unitStatus = networkInfoBlock.findViewById<View>(R.id.native_ad_unit)
                        .findViewById<ImageView>(R.id.unit_status)
                    unitStatus.setColorFilter(resources.getColor(R.color.green_btn))
                }

                if (nativeBannerLoaded) {
                    val unitStatus =
                        networkInfoBlock.findViewById<View>(R.id.native_banner_ad_unit).findViewById<ImageView>(
                            R.id.unit_status
                        )
                    unitStatus.setColorFilter(resources.getColor(R.color.green_btn))
                }

                if (rewardedLoaded) {
                    val unitStatus = networkInfoBlock.findViewById<View>(R.id.rewarded_ad_unit)
                        .findViewById<ImageView>(
                            R.id.unit_status
                        )
                    unitStatus.setColorFilter(resources.getColor(R.color.green_btn))
                }

                // The native banner, banner, rewarded, home banner and app open intent rows get
                // their placement text here, after the status marks.
                networkInfoBlock.findViewById<View>(R.id.native_banner_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getPlacement(this, network, "NATIVEBANNER")

                networkInfoBlock.findViewById<View>(R.id.banner_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getPlacement(this, network, "BANNER")

                networkInfoBlock.findViewById<View>(R.id.rewarded_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getPlacement(this, network, "REWARDED")

                networkInfoBlock.findViewById<View>(R.id.home_banner_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getPlacement(this, network, "ADTYPE_BANNER_PLACEMENT")

                networkInfoBlock.findViewById<View>(R.id.app_open_intent_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getPlacement(this, network, "APPOPENINTENT")

                // Native template rows are looked up by template id through getNativeAdUnit
                // instead of by a placement key.
                networkInfoBlock.findViewById<View>(R.id.native_template_default_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getNativeAdUnit(
                        this,
                        network,
                        1000
                    )

                networkInfoBlock.findViewById<View>(R.id.native_template_small_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getNativeAdUnit(
                        this,
                        network,
                        10001
                    )

                networkInfoBlock.findViewById<View>(R.id.native_template_medium_ad_unit)
                    .findViewById<TextView>(R.id.unit_text).text =
                    AdUnitHelper.getNativeAdUnit(
                        this,
                        network,
                        10002
                    )

                Log.d("DebugAdActivity", "interTimings Size: "+interTimings.size)
                //-- this is interTiming
                var interInfoText = "Inter Timings = "
                // Each entry is a past timestamp in milliseconds; below 100 seconds it prints
                // seconds, otherwise whole minutes, e.g. 99 s gives "99s," and 250 s gives "4m,".
                for (interValue in interTimings) {
                    val secondsElapsed =
                        (System.currentTimeMillis() - interValue) / 1000

                    // secondsElapsed / 60 is already Long integer division, so floor does not
                    // change the value.
                    val minutesElapsed = kotlin.math.floor((secondsElapsed / 60).toDouble()).toInt()

                    val info = if (secondsElapsed < 100) {
                        "${secondsElapsed}s,"
                    } else {
                        "${minutesElapsed}m,"
                    }

                    interInfoText += info
                }
                // trimIndent leaves a leading line break here, so the limit duration sits on its
                // own line under the timings, with 0 shown when the preference is absent.
                interInfoText += """
               
                Limit duration = ${PreferenceKeeper.prefs.getLong(
                    "${network}_limit_duration",
                    0
                )}
                """.trimIndent()
                //-- show the text
                networkInfoBlock.findViewById<TextView>(R.id.inter_timings).text =
                    interInfoText

                // The same AdHelpMain value is printed in every network block, since
                // interLastShown is not kept per network.
                if (AdHelpMain.interLastShown > 0
                ) {
                    // Whole seconds elapsed, e.g. 130 s elapsed shows "130 sec".
                    val seconds =
                        (System.currentTimeMillis() - AdHelpMain
                            .interLastShown) / 1000
                    networkInfoBlock.findViewById<TextView>(R.id.inter_lastShown).text =
                        "Inter Last Shown = $seconds sec"
                } else {
                    networkInfoBlock.findViewById<TextView>(R.id.inter_lastShown).text =
                        "Inter Last Shown = "
                }

                // Added with the shared params, so each block fills the width and gets the 20
                // pixel vertical margins.
                orderingContainer.addView(networkInfoBlock, layoutParams)
            }
        }
    }

    /**
     * Called by AdmobAdHelp while this activity is its sink; the short snackbar shows network and
     * reason, and its action opens the full report.
     */
    override fun reportLog(report: AdsDebugReport) {
        Log.d("DebugAdActivity", "Detailed Report= $report")
        val snackbar: Snackbar = Snackbar.make(
            findViewById(R.id.rlContainer),
            "Network:" + report.networkName + "\nReason:" + report.reason,
            Snackbar.LENGTH_SHORT
        ).setAction("Show Report") {
            DebugReportDialog(
                this@DebugAdActivity, report
            ).show()
        }
        snackbar.show()
    }

    companion object {

        /**
         * Gives every template the same level 0 and placement id 1, so only the template id and
         * the container vary between buttons.
         */
        fun buildNativeTemplate(
            nativeTemplateId: Int,
            mActivity: DebugAdActivity,
            adContainer: LinearLayout
        ): NativeTemplateBuilder {
            val builder = NativeTemplateBuilder.Builder()
            builder.level = 0
            builder.nativeTemplateId = nativeTemplateId
            builder.nativePlacementId = 1
            builder.mActivity = mActivity
            builder.adContainer = adContainer
            return builder.build(false)
        }
    }
}
