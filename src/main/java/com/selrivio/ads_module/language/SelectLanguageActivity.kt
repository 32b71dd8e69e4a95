/*
 * Shows a language picker with a bottom ad whose kind is chosen by a remote-config format string.
 * It builds a list of twelve languages with English marked as the default, lets
 * selectSavedLanguage finish with that list, and then hands it to the adapter. The adapter reports
 * taps through onRootCallback, which keeps exactly one entry selected and mirrors it in
 * selectedLanguage. redirectToNextScreen logs the choice and starts the activity named by the
 * launching intent's extra, passing on that intent's data and action.
 */
package com.selrivio.ads_module.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.app.commons_lite.callback.RootCallback
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.Firebase.FirebaseRemoteConfigHelper
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.vendor.google.NativeTemplateBuilder
import com.selrivio.ads_module.databinding.ActivitySelectLanguageBinding
import com.selrivio.ads_module.utils.androidX.LoadingDialog
import com.selrivio.subs_module.model.ProUserData
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.example.artifactsdk.activity.LabelOrLanguageClickListener
import com.google.firebase.perf.util.Clock

import kotlinx.coroutines.runBlocking

class SelectLanguageActivity : AppCompatActivity(), RootCallback<Any> {

    /**
     * This is the fully qualified class name, used both as the log tag and as an argument to each
     * logged event.
     */
    val TAG = SelectLanguageActivity::class.java.name
    var languageList: ArrayList<SelectLanguage> = arrayListOf()
    lateinit var binding: ActivitySelectLanguageBinding
    lateinit var languageAdapter: SelectLanguageAdapter
    /**
     * Set in onCreate and replaced on every tap, so redirectToNextScreen must not run before
     * onCreate or this lateinit read throws.
     */
    lateinit var selectedLanguage: SelectLanguage
    val useLocalization = true
    /**
     * When this is null, redirectToNextScreen only shows and dismisses the loading dialog and
     * starts nothing.
     */
    var redirectToClassName: String? = null

    lateinit var splitInstallManager: SplitInstallManager

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        binding = ActivitySelectLanguageBinding.inflate(layoutInflater)
        intent?.let {
            // Read before setContentView. If the extra is absent, the field stays null.
            redirectToClassName = it.getStringExtra("select_language_redirection_class")
        }
        setContentView(binding.root)

        // Hides navigation at creation. onWindowFocusChanged later applies the full
        // immersive-sticky set each time focus returns, because a plain hide-navigation flag is
        // cleared once the user touches the screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // "smallNative" and "mediumNative" hide the banner container and render a preloaded native
        // ad. "banner", and any other value including an unknown one, renders the banner preloaded
        // under "select_language_screen" and hides the native container instead.
        when(FirebaseRemoteConfigHelper.onBoardingAdsFormat) {
            "smallNative" -> {
                findViewById<LinearLayout>(R.id.bannerContainer).visibility = View.GONE
                // The two native branches differ only in their template and placement ids and in
                // how bottomAdLayout is found (binding here, findViewById below).
                val nativeAd = NativeTemplateBuilder.Builder().apply {
                    level = 0
                    mActivity = this@SelectLanguageActivity
                    adContainer = binding.bottomAdLayout
                    nativeTemplateId = 1002
                    nativePlacementId = 10001
                }.build( show = false)
                AdHelpMain.renderPreloadedNative(nativeAd)
            }
            "mediumNative" -> {
                findViewById<LinearLayout>(R.id.bannerContainer).visibility = View.GONE
                val nativeAd = NativeTemplateBuilder.Builder().apply {
                    level = 0
                    mActivity = this@SelectLanguageActivity
                    adContainer = findViewById(R.id.bottomAdLayout)
                    nativeTemplateId = 1006
                    nativePlacementId = 10002
                }.build( show = false)
                AdHelpMain.renderPreloadedNative(nativeAd)
            }
            "banner" -> {
                AdHelpMain.renderPreloadedBanner(
                    level = 0,
                    activity = this,
                    adContainer = findViewById(R.id.bottomAdView),
                    show = true,
                    preLoadKey = "select_language_screen"
                )
                findViewById<View>(R.id.nativeAdContainer).visibility = View.GONE
            }
            else -> {
                AdHelpMain.renderPreloadedBanner(
                    level = 0,
                    activity = this,
                    adContainer = findViewById(R.id.bottomAdView),
                    show = true,
                    preLoadKey = "select_language_screen"
                )
                findViewById<View>(R.id.nativeAdContainer).visibility = View.GONE
            }
        }

/**
 * Start Initialize languages
 */
        splitInstallManager = SplitInstallManagerFactory.create(applicationContext)

        // Registering this activity as rootCallback is what routes list taps into onRootCallback.
        languageAdapter = SelectLanguageAdapter()
        languageAdapter.rootCallback = this
        binding.rvLanguage.setHasFixedSize(true)
        binding.rvLanguage.adapter = languageAdapter

        val mList: ArrayList<SelectLanguage> = arrayListOf()

        // English is created with isSelected true and stored as selectedLanguage, so it is the
        // choice in effect before any tap.
        selectedLanguage = SelectLanguage(R.drawable.flag_united_kingdom, resources.getString(R.string.lan_English),true, "en")
        val lang2 = SelectLanguage(R.drawable.flag_india, resources.getString(R.string.lan_Hindi), false, "hi")
        val lang3 = SelectLanguage(R.drawable.flag_united_arab_emirates, resources.getString(R.string.lan_Arabic), false, "ar")
        val lang4 = SelectLanguage(R.drawable.flag_spain, resources.getString(R.string.lan_Spanish), false, "es")
        // "in" is the legacy code that Java's Locale uses for Indonesian.
        val lang5 = SelectLanguage(R.drawable.flag_poland, resources.getString(R.string.lan_Indonesia), false, "in")
        val lang6 = SelectLanguage(R.drawable.flag_germany, resources.getString(R.string.lan_German), false, "de")
        val lang7 = SelectLanguage(R.drawable.flag_france, resources.getString(R.string.lan_French), false,"fr")
        val lang8 = SelectLanguage(R.drawable.flag_portugal, resources.getString(R.string.lan_Portuguese), false, "pt")
        val lang9 = SelectLanguage(R.drawable.flag_japan, resources.getString(R.string.lan_Japanese), false, "ja")
        val lang10 = SelectLanguage(R.drawable.flag_korea, resources.getString(R.string.lan_Korean), false, "ko")
        val lang11 = SelectLanguage(R.drawable.flag_vietnam, resources.getString(R.string.lan_Vietnamese), false, "vi")
        val lang12 = SelectLanguage(R.drawable.flag_chinese, resources.getString(R.string.lan_SimplifiedChinese), false,"zh")

        // The order of these adds is the order the rows appear in.
        mList.apply {
            add(selectedLanguage)
            add(lang2)
            add(lang3)
            add(lang4)
            add(lang5)
            add(lang6)
            add(lang7)
            add(lang8)
            add(lang9)
            add(lang10)
            add(lang11)
            add(lang12)
        }

        // This blocks the main thread until selectSavedLanguage returns, so the adapter only gets
        // mList after that call has finished with it.
        runBlocking {
            selectSavedLanguage(this@SelectLanguageActivity,mList)
        }

        // languageList points at the same list the saved-language step just worked on.
        // onRootCallback iterates this field, so it has to be assigned before any tap can arrive.
        languageList = mList
        languageAdapter.dataList = languageList
        languageAdapter.notifyDataSetChanged()

        // The header's forward arrow and title start hidden in the layout's default state and are
        // switched on here.
        binding.ltTabLayout.imvFullScreen.visibility = View.VISIBLE
        binding.ltTabLayout.txtActivityTitle.visibility = View.VISIBLE

        binding.ltTabLayout.imvFullScreen.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_arrow_forward,
                null
            )
        )

        // Saves the chosen language, then redirects.
        binding.ltTabLayout.imvFullScreen.setOnClickListener(LabelOrLanguageClickListener(this, 1))
        // This runs after the ad branch, so premium users lose the native container whichever
        // format was chosen.
        if(ProUserData.isPremium) {
            findViewById<LinearLayout>(R.id.nativeAdContainer).visibility = View.GONE
        }

        ProUserData.loadAdaptyPaywall("splash_android")

    }

    /**
     * data is cast to SelectLanguage, and any other type throws ClassCastException. Tapping Hindi,
     * for example, sets all twelve entries to false, then sets Hindi to true, makes it
     * selectedLanguage, and redraws the whole list.
     */
    override fun onRootCallback(data: Any) {
        languageList.forEach {
            it.isSelected = false
        }
        (data as SelectLanguage).isSelected = true
        selectedLanguage = data
        Log.d(TAG, "Selected Language Tapped: ${selectedLanguage.language}")
        languageAdapter.notifyDataSetChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // When focus returns, this reapplies immersive-sticky full screen, so bars the user swiped
        // in hide again.
        if (hasFocus) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun redirectToNextScreen() {
        // The loading dialog is shown first and dismissed on both branches below, before any new
        // activity starts.
        LoadingDialog.getInstance().showLoading(supportFragmentManager, true)

        // Two events are logged: a fixed done-button event, then one carrying the chosen entry's
        // language value.
        Clock.executeLogEvent("event_language_selection_done_button_pressed", TAG, "language_selection_done_btn_press")
        Clock.executeLogEvent("event_selected_language", TAG, selectedLanguage.language)

        Log.d(TAG, "Selected Language: ${selectedLanguage.language}")

            if (redirectToClassName!=null) {
                LoadingDialog.getInstance().dismissLoading()

                // Class.forName throws ClassNotFoundException when the extra is not a fully
                // qualified class name in this app. The started activity receives an empty extras
                // bundle, with the data and action the picker was started with.
                startActivity(Intent(this, Class.forName(redirectToClassName!!)).apply {
                    putExtras(Bundle())
                    // What the splash was sent (a file to open) goes on to the next screen.
                    data = intent.data
                    action = intent.action
                })
            } else {
                LoadingDialog.getInstance().dismissLoading()
            }

    }

}
