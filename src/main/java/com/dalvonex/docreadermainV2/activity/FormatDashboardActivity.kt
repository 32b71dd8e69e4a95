/*
 * Runs the main dashboard screen: a toolbar, a side drawer, a bottom tab bar with a floating plus
 * button, and a navigation host whose fragments swap as tabs change. Tab taps go through
 * DashboardViewHelper.bottomNavOptionSelected, and one observer restyles the tab bar and then
 * navigates from the tab stored in bottomTabSelected to the new one. Files arrive in three ways:
 * from the launching intent, from the system picker started by chooseFromInternalStorage, or
 * through PickItHelper, which resolves a content URI to a path, calls back pickItOnComplete, and
 * passes the file on to ActivityFileList.handleFile. Storage permission results resume whichever
 * flow asked for them, using chooseFileFromInternalStorage and fabExtensionSelected as shared
 * state between the request and its answer.
 */
package com.dalvonex.docreadermainV2.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination
import androidx.navigation.Navigation

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.analytics_lite.analytics.support.SupportTypeHelper
import com.selrivio.ads_module.CommonsMultiDexApplication
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.debug.DebugActivity
import com.selrivio.subs_module.model.ProUserData
import com.selrivio.utilities.permissions.PermissionUtils
import com.selrivio.utilities.util.UtilsApp
import com.example.commonutils.StringUtils
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.util.Clock
import com.hbisoft.pickit.PickiT
import com.dalvonex.a1officecloudmodule.model.Consts
import com.dalvonex.a1officecloudmodule.utilities.RealPathUtils
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ActivityFileList
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity
import com.dalvonex.docreadermain.databinding.V2ActivityFormatDashboardBinding
import com.dalvonex.docreadermain.utils.FileUtils
import com.dalvonex.docreadermainV2.fragment.BillingPurchaseMessageFragment
import com.dalvonex.docreadermainV2.fragment.bottombar.HomeBottomSheetFragment
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper.BottomNavOptions
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.navigateSafe
import com.dalvonex.docreadermainV2.utilities.pdfTools.AnalyticConstant
import com.dalvonex.docreadermainV2.utilities.pdfTools.PermissionsUtils
import com.dalvonex.docreadermainV2.utilities.pdfTools.pickitHelper.PickITHelperCallbacksAdapter
import com.dalvonex.docreadermainV2.utilities.pdfTools.pickitHelper.PickItHelper

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.commons.io.FilenameUtils

/**
 * Tag used for log calls and analytics events raised while routing incoming intents and the
 * documents header action.
 */
private const val TAG_HOME_FRAGMENT = "FormatHomeFrag"

/**
 * Dashboard activity, with Hilt injection enabled through the annotation and the Hilt_ base class.
 * It also answers taps in the side drawer's NavigationView through onNavigationItemSelected.
 */
@AndroidEntryPoint
class FormatDashboardActivity : Hilt_FormatDashboardActivity(), NavigationView.OnNavigationItemSelectedListener{

    /**
     * Request code for the file picker; onActivityResult only processes results that carry this
     * code together with RESULT_OK.
     */
    val INTENT_REQUEST_PICK_FILE_CODE = 101
    lateinit var layoutBinding: V2ActivityFormatDashboardBinding
    /**
     * The tab currently shown. It starts as FAB, which bottomNavUnselected leaves alone and which
     * no navigation branch uses as a source, so the first tab emission only restyles. The FAB
     * branch never stores itself here, so the highlighted tab stays the same while the bottom
     * sheet is open.
     */
    var bottomTabSelected = BottomNavOptions.FAB
    /**
     * Extension chosen for the plus-button create flow; it is read back when the permission
     * request with code 103 returns.
     */
    var fabExtensionSelected : String? = null
    /**
     * Set when the user starts choosing a file, so that a granted permission result (other than
     * code 103) knows to reopen the picker.
     */
    var chooseFileFromInternalStorage : Boolean = false



    /**
     * Opens the system picker for a supported document once storage write permission is held.
     * Otherwise it asks for permission with DashboardViewHelper.STORAGE_PERMISSION_REQUEST_CODE
     * and relies on onRequestPermissionsResult to call it again. The flag is set first so that the
     * retry happens.
     */
    fun chooseFromInternalStorage() {
        chooseFileFromInternalStorage = true
        Clock.executeLogEvent(
            "event_app_home_choose_file_pressed",
            "FormatDashboardActivity",
            "choose_file_pressed"
        )
        // check storage permission if not ask to user
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            AnalyticsHelp.getInstance()?.logEvent(
                "event_app_home_write_access_given",
                null
            )

            // its store all type of file like pdf, docx etc
            val intent: Intent
            // check if external storage is available
            intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            } else Intent(
                Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.Video.Media.INTERNAL_CONTENT_URI
            )

            // The supportedOpenMimeTypes array from Consts narrows the choices through
            // EXTRA_MIME_TYPES, while the wildcard type keeps the base filter open.
            val supportedMimeTypes = Consts().supportedOpenMimeTypes
            // Intent.setType also clears any data URI set earlier, so the MediaStore URI chosen
            // above is not sent with the request.
            intent.type = "*/*";
            intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes)

            // Replaces the ACTION_OPEN_DOCUMENT given in the constructor, so the picker launches
            // as ACTION_GET_CONTENT; its result comes back in onActivityResult under
            // INTENT_REQUEST_PICK_FILE_CODE.
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, INTENT_REQUEST_PICK_FILE_CODE)
        } else {
            AnalyticsHelp.getInstance()?.logEvent(
                "event_app_home_write_access_asked",
                null
            )
            PermissionUtils.requestPermission(
                this,
                DashboardViewHelper.STORAGE_PERMISSION_REQUEST_CODE
            )
        }
    }


    /**
     * Opens DocumentActivity with the title "All Documents" through showInterAds, which receives
     * the target intent and a placement name. The intent actions show_files, show_format_files and
     * show_recents all use this method.
     */
    fun openAllDocuments() {
        Clock.executeLogEvent(
            "event_app_home_header_docs_pressed",
            TAG_HOME_FRAGMENT,
            "header_docs_tapped"
        )
        val i = Intent(this, DocumentActivity::class.java)
        i.putExtra("title", "All Documents")
        showInterAds(i, "viewAllFiles")

    }


    // Resets icon and text colour of the currently selected bottom tab
    private fun bottomNavUnselected() {
        // FAB, and any value not listed, falls into the empty branch, so nothing is reset when the
        // previous selection was the plus button.
        when (bottomTabSelected) {
            BottomNavOptions.HOME -> {
                layoutBinding.bottomNavView.ivHome.setImageResource(R.drawable.ic_home_outline)
                layoutBinding.bottomNavView.tvHome.setTextColor(
                    resources.getColor(R.color.color_9e9e9e_grey, null)
                )
            }
            BottomNavOptions.FILES -> {
                layoutBinding.bottomNavView.ivFiles.setImageResource(R.drawable.ic_files_outline)
                layoutBinding.bottomNavView.tvFiles.setTextColor(
                    resources.getColor(R.color.color_9e9e9e_grey, null)
                )
            }
            BottomNavOptions.TOOLS -> {
                layoutBinding.bottomNavView.ivTools.setImageResource(R.drawable.ic_all_tools_outline)
                layoutBinding.bottomNavView.tvTools.setTextColor(
                    resources.getColor(R.color.color_9e9e9e_grey, null)
                )
            }
            BottomNavOptions.SEARCH -> {
                layoutBinding.bottomNavView.ivSearch.setImageResource(R.drawable.ic_search_magnifier_outline)
                layoutBinding.bottomNavView.tvSearch.setTextColor(
                    resources.getColor(R.color.color_9e9e9e_grey, null)
                )
            }
            else -> {}
        }
    }


    /**
     * Builds the screen in this order: it records the home start time for ad timing, picks the
     * theme, wires PickItHelper, inflates the layout, sets up the toolbar and tab observer, routes
     * the launching intent, and finally opens or preloads paywalls. PickItHelper must be wired
     * before the intent routing, because the open_file action calls getPath on it.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // user open app time
        AdHelpMain.startTimeFromHomeScreen = System.currentTimeMillis()
        AdHelpMain.Log("INTER_AD_TAG", " startTimeFromHomeScreen : "+ AdHelpMain.startTimeFromHomeScreen)

        Log.d("FormatDashboardActivity", "onCreate")

        // The theme is chosen before the binding is inflated below, so the inflated views pick up
        // the dark or light style.
        if (CommonsMultiDexApplication.isDark) {
            setTheme(R.style.DarkTheme)
        } else setTheme(R.style.AppTheme_NoActionBar)

        //native dialog
        AdHelpMain.preloadNative(0, this, false);


        // PickItHelper.getInstance() receives a PickiT bound to this activity, the activity as its
        // context, and the completion callbacks below. Every later getPath call in this class
        // depends on this setup.
        val builder = PickItHelper.Builder()
        PickItHelper.getInstance().pickiT =
            PickiT(this, PickItHelper.getInstance(), this)
        PickItHelper.getInstance().context = this;

        PickItHelper.getInstance().pickItFlowCompleteCallbacks = object :
            PickITHelperCallbacksAdapter() {
            // Receives the path that PickiT resolved for a URI. A null path ends the flow
            // silently; otherwise the file is opened, or a message is shown on failure.
            override fun pickItOnComplete(isDirectory: Boolean, pathFromPickIt: String?) {
                if (pathFromPickIt == null) return
                // A file without an extension is opened from its copy that has one.
                var path: String = pathFromPickIt

                try {
                    // FilenameUtils.getExtension finds no extension in a name without a dot, such
                    // as "12345", and that triggers the copy below. A name such as "report.docx"
                    // yields "docx", and the path is used as is.
                    val fileExtension: String = FilenameUtils.getExtension(File(path).name)
                    if (fileExtension.equals("", ignoreCase = true)) {
                        val cr = contentResolver
                        val mime = MimeTypeMap.getSingleton()
                        // Without the original URI there is no content type to read, so a
                        // not-supported snackbar is shown and the flow stops.
                        if (PickItHelper.getInstance().uri == null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                StringUtils.showSnackbar(
                                    this@FormatDashboardActivity,
                                    getString(R.string.file_not_support)
                                )
                            }
                            return
                        }
                        // The content resolver's MIME type is mapped to an extension, for example
                        // application/pdf to pdf. RealPathUtils then copies the URI's content into
                        // a temp file ending in ".pdf", and path points at that copy from here on.
                        val extension =
                            mime.getExtensionFromMimeType(cr.getType(PickItHelper.getInstance().uri))
                        path = RealPathUtils.copyFileIntoTemp(
                            this@FormatDashboardActivity,
                            PickItHelper.getInstance().uri,
                            ".$extension"
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while checking the extension or copying the file ends the flow
                    // without a message.
                    return
                }
                // Both branches open the file the same way: they pass the parent folder plus a
                // trailing slash, and the file name, to ActivityFileList.handleFile. In this
                // branch analytics has its own try, so a logging failure does not block the open,
                // and a failure to open is ignored silently.
                if (isDirectory) {
                    try {
                        val file = File(path)
                        val fileName: String = file.name
                        Log.e("file selected", path)

                        // add analytics
                        try {
                            // The event name is suffixed with whatever
                            // FileUtils.getExtensionFromFileName returns for the file name, giving
                            // one event per file type.
                            val eventName =
                                "event_app_outside_intent_action_file_open_success_" + FileUtils.getExtensionFromFileName(
                                    file.name
                                )
                            Clock.executeLogEventForExt(
                                eventName, FileUtils.getExtensionFromFileName(
                                    file.name
                                ))
                        } catch (e: java.lang.Exception) {
                        }

                        ActivityFileList.handleFile(
                            this@FormatDashboardActivity,
                            file.parent + "/",
                            fileName
                        )
                    } catch (ignored: Exception) {
                    }
                } else {
                    // Here analytics and opening share one try block, so a failure in either one
                    // logs the message to Crashlytics, sends the failure event and shows a generic
                    // error snackbar.
                    try {
                        val file = File(path)
                        val fileName: String = file.name

                        // add analytics
                        val eventName =
                            "event_app_outside_intent_action_file_open_success_" + FileUtils.getExtensionFromFileName(
                                file.name
                            )
                        Clock.executeLogEventForExt(
                            eventName, FileUtils.getExtensionFromFileName(
                                file.name
                            ))

                        ActivityFileList.handleFile(
                            this@FormatDashboardActivity,
                            file.parent + "/",
                            fileName
                        )
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().log("" + e.message)

                            // send crash report: event_app_outside_intent_action_file_open_failed
                            Clock
                                .executeLogEventForExt(
                                    "event_app_outside_intent_action_file_open_failed_",
                                    ""
                                )

                            // The snackbar is launched on the main dispatcher, so it touches views
                            // on the UI thread whatever thread delivered this callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                StringUtils.showSnackbar(
                                    this@FormatDashboardActivity,
                                    getString(R.string.error_text)
                                )
                            }

                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            // Maps PickiT failure codes to messages: codes 1 and 2 show the cannot-convert text,
            // and code 3 shows the generic error. Any other code is ignored.
            override fun pickItOnCompleteFailure(failureCode: Int) {
                val ref = this@FormatDashboardActivity
                when (failureCode) {
                    1, 2 -> {

                        StringUtils.showSnackbar(
                            ref,
                            ref.getString(R.string.cannot_convert_this_file_text)
                        )
                    }
                    3 -> {
                        StringUtils.showSnackbar(
                            ref,
                            ref.getString(R.string.error_text)
                        )
                    }
                }
            }
        }


        builder.setCallbackConditions(true, true, false)

        // The binding is inflated only after the theme and PickItHelper setup. Because
        // layoutBinding is lateinit, code that uses it, such as bottomNavUnselected or
        // onBackPressed, must not run before this line.
        layoutBinding = V2ActivityFormatDashboardBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)


        val key = resources.getString(R.string.home_fab_button_url)

        val appName = resources.getString(R.string.app_short_name).uppercase(Locale.getDefault())
        // Toolbar init
        layoutBinding.controlToolbar.title = appName
        layoutBinding.controlToolbar.setTitleTextColor(Color.WHITE);
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu appears in it;
        // tapping the toolbar itself opens the start drawer.
        setSupportActionBar(layoutBinding.controlToolbar)

        layoutBinding.removeAdsToolbar.setOnClickListener {
            ProUserData.openPaywall(this, "event_app_home_crown_pressed", "crown_android", null)
        }
        layoutBinding.controlToolbar.setOnClickListener {
            layoutBinding.controlDrawerLayout.openDrawer(GravityCompat.START)
        }

        AnalyticsHelp.getInstance()?.logEvent(
            "event_app_format_dashboard_activity_started",
            null
        )


        // set status bar text color based on background white or dark
        if (resources.getBoolean(R.bool.is_main_color_dark)) {
            // This applies only when the resource flag marks the main color as dark. Resetting
            // systemUiVisibility to SYSTEM_UI_FLAG_VISIBLE clears the light-status-bar flag, which
            // leaves light icons over the dark color.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }

        // set bottom bar on click listeners
        layoutBinding.bottomNavView.llHomeButton.setOnClickListener { DashboardViewHelper.changeBottomTab(BottomNavOptions.HOME) }
        // Each button only reports its option to DashboardViewHelper.changeBottomTab. Restyling
        // and navigation happen in the observer below, and onBackPressed switches tabs through the
        // same call.
        layoutBinding.bottomNavView.llFilesButton.setOnClickListener { DashboardViewHelper.changeBottomTab(BottomNavOptions.FILES) }
        layoutBinding.fabPlusButton.setOnClickListener { DashboardViewHelper.changeBottomTab(BottomNavOptions.FAB) }
        layoutBinding.bottomNavView.llToolsButton.setOnClickListener { DashboardViewHelper.changeBottomTab(BottomNavOptions.TOOLS) }
        layoutBinding.bottomNavView.llSearchButton.setOnClickListener { DashboardViewHelper.changeBottomTab(BottomNavOptions.SEARCH) }

        // observe bottom nav
        try {
            // A single observer handles every tab change and is tied to this activity's lifecycle.
            // For each tab it resets the old tab's styling, fills the new tab's icon and text,
            // navigates with the action leading from the stored tab, and then stores the new tab.
            // Example: with FILES stored, tapping Tools runs
            // action_formatFilesFrag_to_allToolsFragment and stores TOOLS. Tapping the tab that is
            // already stored finds no matching action, so it only restyles.
            DashboardViewHelper.bottomNavOptionSelected.observe(this, Observer {
                Log.d("FormatDashboardActivity", " value  "+ it)
                when(it) {

                    BottomNavOptions.HOME -> {
                        Clock.executeLogEvent("event_app_tabbar_home_clicked", "FormatDashboardActivity", "open")
                        bottomNavUnselected()
                        layoutBinding.bottomNavView.ivHome.setImageResource(
                            R.drawable.ic_home_filled
                        )
                        layoutBinding.bottomNavView.tvHome.setTextColor(
                            resources.getColor(R.color.colorPrimaryDark, null)
                        )

                        // The action is picked by the previous tab; when the stored tab is HOME or
                        // FAB, the else branch skips navigation.
                        when(bottomTabSelected) {
                            BottomNavOptions.FILES -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatFilesFrag_to_formatHomeFrag)
                            BottomNavOptions.TOOLS -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_allToolsFragment_to_formatHomeFrag)
                            BottomNavOptions.SEARCH -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatSearchFrag_to_formatHomeFrag)
                            else -> {}
                        }
                        // The value matched HOME to reach this branch, so it is not null here.
                        bottomTabSelected = it!!
                    }
                    BottomNavOptions.FILES -> {
                        Clock.executeLogEvent("event_app_tabbar_file_clicked", "FormatDashboardActivity", "open")
                        bottomNavUnselected()
                        layoutBinding.bottomNavView.ivFiles.setImageResource(
                            R.drawable.ic_files_filled
                        )
                        layoutBinding.bottomNavView.tvFiles.setTextColor(
                            resources.getColor(R.color.colorPrimaryDark, null)
                        )

                        when(bottomTabSelected) {
                            BottomNavOptions.HOME -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatHomeFrag_to_formatFilesFrag)
                            BottomNavOptions.TOOLS -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_allToolsFragment_to_formatFilesFrag)
                            BottomNavOptions.SEARCH -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatSearchFrag_to_formatFilesFrag)
                            else -> {}
                        }
                        bottomTabSelected = it!!
                    }
                    BottomNavOptions.SEARCH -> {
                        Clock.executeLogEvent("event_app_tabbar_search_clicked", "FormatDashboardActivity", "open")
                        bottomNavUnselected()
                        layoutBinding.bottomNavView.ivSearch.setImageResource(
                            R.drawable.ic_search_magnifier_filled
                        )
                        layoutBinding.bottomNavView.tvSearch.setTextColor(
                            resources.getColor(R.color.colorPrimaryDark, null)
                        )
                        when(bottomTabSelected) {
                            BottomNavOptions.HOME -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatHomeFrag_to_formatSearchFrag)
                            BottomNavOptions.TOOLS -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_allToolsFragment_to_formatSearchFrag)
                            BottomNavOptions.FILES -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatFilesFrag_to_formatSearchFrag)
                            else -> {}
                        }
                        bottomTabSelected = it!!
                    }
                    BottomNavOptions.TOOLS -> {
                        Clock.executeLogEvent("event_app_tabbar_tools_clicked", "FormatDashboardActivity", "open")
                        bottomNavUnselected()
                        layoutBinding.bottomNavView.ivTools.setImageResource(
                            R.drawable.ic_all_tools_filled
                        )
                        layoutBinding.bottomNavView.tvTools.setTextColor(
                            resources.getColor(R.color.colorPrimaryDark, null)
                        )
                        when(bottomTabSelected) {
                            BottomNavOptions.FILES -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatFilesFrag_to_allToolsFragment)
                            BottomNavOptions.HOME -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatHomeFrag_to_allToolsFragment)
                            BottomNavOptions.SEARCH -> Navigation.findNavController(layoutBinding.navHostFragment).navigateSafe(R.id.action_formatSearchFrag_to_allToolsFragment)
                            else -> {}
                        }
                        bottomTabSelected = it!!
                    }
                    // The plus button opens HomeBottomSheetFragment over the current tab and
                    // leaves bottomTabSelected unchanged. Exceptions from show, such as those
                    // thrown after state has been saved, are swallowed.
                    BottomNavOptions.FAB -> {
                        Clock.executeLogEvent("event_app_home_fab_plus_click", "FormatDashboardActivity", "open")
                        val bottomSheetFragment = HomeBottomSheetFragment()
                        try {
                            bottomSheetFragment.show(supportFragmentManager, "BottomSheetFragment")
                        } catch (e: Exception) {
                        }
                    }

                    else -> {}
                }
            })
        } catch (e: Exception) {
        }




        // Intent handle



        // check intent
        val intent: Intent? = getIntent()
        // Every step of intent routing logs an analytics event. An intent with a null action, or
        // one that already carries "expired", is logged and skipped. Otherwise the action string,
        // compared case-insensitively, picks the target.
        if (intent == null) {
            Clock.executeLogEvent(
                "event_app_outside_intent_null",
                TAG_HOME_FRAGMENT,
                "outside_intent_null"
            )
        } else {
            Clock.executeLogEvent(
                "event_app_outside_intent_initialized",
                TAG_HOME_FRAGMENT,
                "outside_intent_initialized"
            )
            val intentAction: String? = intent.action
            Clock.executeLogEvent(
                "event_app_outside_intent_action",
                TAG_HOME_FRAGMENT,
                intentAction
            )

            Log.d(TAG_HOME_FRAGMENT, "check intent, intentAction = $intentAction")
            if (intentAction == null) {
                Clock.executeLogEvent(
                    "event_app_outside_intent_action_null",
                    TAG_HOME_FRAGMENT,
                    "outside_intent_values_null_or_expired"
                )
                Log.w(TAG_HOME_FRAGMENT, "action null")
            } else if (intent.hasExtra("expired")) {
                Clock.executeLogEvent(
                    "event_app_outside_intent_expired",
                    TAG_HOME_FRAGMENT,
                    "outside_intent_values_null_or_expired"
                )
                Log.w(TAG_HOME_FRAGMENT, "intent expired")
            } else {
                // open tools activity with on click intent
                if (intentAction.equals("show_tools", ignoreCase = true)) {
                    Clock.executeLogEvent(
                        "event_app_outside_intent_tools_pressed",
                        TAG_HOME_FRAGMENT,
                        "outside_intent_tools_tapped"
                    )


                    // The tools, settings and folders screens each open through showInterAds with
                    // their own placement name.
                    showInterAds(Intent(this, ToolsActivity::class.java), "viewAllTools")
                } else if (intentAction.equals("show_settings", ignoreCase = true)) {
                    showInterAds(Intent(this, SettingsActivity::class.java), "control_settings")
                } else if (intentAction.equals("show_folders", ignoreCase = true)) {
                    Clock.executeLogEvent(
                        "event_app_home_header_folders_pressed", TAG_HOME_FRAGMENT,
                        "header_folders_tapped"
                    )

                    showInterAds(Intent(this, FoldersActivity::class.java), "viewAllFolders")
                } else if (intentAction.equals("open-url", ignoreCase = true)) {
                    // The open-url action expects a "url" extra and passes it unchanged to
                    // UtilsApp.openURL.
                    val url = intent.extras!!.getString("url")
                    UtilsApp.openURL(this, url)
                } else if (intentAction.equals("show_files", ignoreCase = true)) {
                    openAllDocuments()
                } else if (intentAction.equals("show_format_files", ignoreCase = true)) {
                    openAllDocuments()
                } else if (intentAction.equals("show_recents", ignoreCase = true)) {
                    openAllDocuments()
                } else if (intentAction.equals("open_file", ignoreCase = true)) {
                    Log.d(TAG_HOME_FRAGMENT, intentAction)

                    // open document
                    if (!intent.hasExtra("expired")) {
                        Clock.executeLogEvent(
                            "event_app_outside_intent_action_file_open_initialized",
                            TAG_HOME_FRAGMENT,
                            "outside_intent_action_file_open_initialized"
                        )



                        // The document URI comes from intent.data, and nothing happens without it.
                        // If PermissionsUtils accepts the URI for PickiT, getPath starts the
                        // resolve, and its result lands in pickItOnComplete. Otherwise the
                        // unsupported URI is logged and a snackbar is shown.
                        val fileUri = intent.data
                        if (fileUri != null) {
                            try {
                                if (PermissionsUtils.checkPickitUrl(PickItHelper.getInstance().pickiT, fileUri)) {
                                    PickItHelper.getInstance().getPath(fileUri)
                                } else {
                                    AnalyticConstant.pickitUriNotSupport(
                                        fileUri,
                                        TAG_HOME_FRAGMENT
                                    )

                                    StringUtils.showSnackbar(
                                        this,
                                        getString(R.string.file_not_support)
                                    )
                                }
                            } catch (e: Exception) {
                                // Any exception during the resolve is logged first; then
                                // PermissionsUtils.getUriPermission is asked to obtain access to
                                // the URI.
                                FirebaseCrashlytics.getInstance().log("" + e.message)

                                // send crash report: event_app_get_uri_permission
                                Clock
                                    .executeLogEvent("event_app_get_uri_permission", TAG_HOME_FRAGMENT,"handleOpenFile")

                                // android 11 case request permission
                                PermissionsUtils.getUriPermission(fileUri, this)
                            }
                        }
                    } else {
                        Log.e(TAG_HOME_FRAGMENT, "open file intent expired")
                        Log.e(com.dalvonex.docreadermain.app.Consts.TAG_INTENT_FILE_OPEN, "intent expired")
                    }
                }
                // Marks this Intent object as handled, so a later pass over the same object takes
                // the "expired" branch. Every intent with a non-null action that reaches this
                // point is marked, whether or not its action matched.
                intent.putExtra("expired", true)
            }
        }


        // When PermissionUtils.checkPermission passes, the splash paywall opens at start. The
        // listed placements are handed to ProUserData.loadAdaptyPaywall in every case.
        if(PermissionUtils.checkPermission(this)) {
            ProUserData.openPaywall(this, "splash_paywall", "splash_android", null)

        }
        ProUserData.loadAdaptyPaywall("crown_android", "start_free_trial_home_banner", "pending_purchase_home_banner", "fab_create_android", "free_tiral_dialog", "tools_upgrade_premium", "e_signature")
    }


    /**
     * Back presses are handled in priority order. An open drawer is closed first. On the home
     * destination, AdHelpMain's exit dialog can finish the activity. On any other destination the
     * tab switches to HOME through the same observer a tap uses, so the matching navigation action
     * runs.
     */
    override fun onBackPressed() {

        // Check if drawer layout is open close it
        if (layoutBinding.controlDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            layoutBinding.controlDrawerLayout.closeDrawer(GravityCompat.START)
            return
        }

        // When on home screen exit application
        if (Navigation.findNavController(this, layoutBinding.navHostFragment.id).currentDestination?.id == R.id.formatHomeFrag) {
            AdHelpMain.showExitDialog(this, { finish() }, false)
        } else {
            DashboardViewHelper.changeBottomTab(BottomNavOptions.HOME)
        }
    }


    /**
     * Inflates the toolbar menu; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.dashboard_toolbar_menu, menu)
        return true
    }

    /**
     * Handles toolbar menu items and always returns the superclass result. The crown opens the
     * paywall only for non-premium users. Support reads the package's version name on the IO
     * dispatcher and starts SupportTypeHelper with it and the premium flag. Profile opens
     * ProfileActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.upgradeProPlan) {
            Clock.executeLogEvent(
                "event_app_home_crown_pressed",
                "FormatDashboardActivity",
                "home_press_crown_pressed"
            )
            if(!ProUserData.isPremium)ProUserData.openPaywall(this, "event_app_home_crown_pressed", "crown_android", null)
            else Toast.makeText(this, "You are already a Pro User", Toast.LENGTH_SHORT).show()

        } else if (id == R.id.support) {
            CoroutineScope(Dispatchers.IO).launch {
                val pinfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                val versionName = pinfo.versionName
                SupportTypeHelper.MelviNia(versionName , ProUserData.isPremium).initialize(this@FormatDashboardActivity , "home_screen_icon")
            }
        }else if (id == R.id.profileImageCv) {
            Clock.executeLogEvent(
                "event_app_home_profile_pressed",
                "FormatDashboardActivity",
                "home_press_profile_pressed"
            )
            startActivity(Intent(this, ProfileActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Handles side drawer items. Most log an analytics event and then open a URL from string
     * resources, or start an ACTION_VIEW intent. The email item builds its subject from the app
     * name and package name. Exceptions, such as no app being able to handle a view intent, are
     * swallowed, and the method always returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        try {
            val id = item.itemId
            if (id == R.id.about_us) {
                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_about_us_pressed",
                    null
                )
                UtilsApp.openURL(this, resources.getString(R.string.about_us_url))
            } else if (id == R.id.debug_commons) {
                startActivity(Intent(this, DebugActivity::class.java))
            } else if (id == R.id.privacy) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_privacy_policy_pressed",
                    null
                )
                UtilsApp.openURL(this, resources.getString(R.string.privacy_policy_url))
            } else if (id == R.id.telegram) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_telegram_pressed",
                    null
                )
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.telegram_link)))
                startActivity(browserIntent)
            } else if (id == R.id.email) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_email_support_pressed",
                    null
                )


                UtilsApp.ContactUs(
                    this,
                    resources.getString(R.string.email_feedback),
                    getString(R.string.support_square_bracket) + resources.getString(R.string.app_name) + " (" + applicationContext.packageName + ")",
                    "${getString(R.string.support_for)}${resources.getString(R.string.app_name)}"
                )
            } else if (id == R.id.facebook) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_facebook_pressed",
                    null
                )
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.facebook_url)))
                startActivity(browserIntent)
            } else if (id == R.id.instagram) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_instagram_pressed",
                    null
                )
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(resources.getString(R.string.instagram_url))
                )
                startActivity(browserIntent)
            } else if (id == R.id.twitter) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_twitter_pressed",
                    null
                )
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.twitter_url)))
                startActivity(browserIntent)
            } else if (id == R.id.linkedin) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_linkedin_pressed",
                    null
                )
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.linkedin_url)))
                startActivity(browserIntent)
            } else if (id == R.id.youtube) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_youtube_pressed",
                    null
                )
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.youtube_url)))
                startActivity(browserIntent)
            } else if (id == R.id.whatsApp) {

                AnalyticsHelp.getInstance()?.logEvent(
                    "event_app_nav_drawer_whatsapp_pressed",
                    null
                )
                val uri = Uri.parse("https://chat.example/message/support")

                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        } catch (e: Exception) {
        }
        return true
    }


    /**
     * Triggers FindFileHelper.fetchFileFromStorage only when PermissionsUtils.checkPermission
     * passes. The new intent is neither read nor stored with setIntent, so getIntent still returns
     * the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if(PermissionsUtils.checkPermission(this))FindFileHelper.fetchFileFromStorage(this)
    }

    /**
     * Handles only a successful pick under INTENT_REQUEST_PICK_FILE_CODE, following the same path
     * as open_file. A URI that PickiT accepts goes to getPath and on to pickItOnComplete. A
     * rejected URI logs a failure event carrying the not-supported message and shows a snackbar.
     */
    override fun onActivityResult(requestCode: Int, responseCode: Int, resultData: Intent?) {
        if (requestCode == INTENT_REQUEST_PICK_FILE_CODE && responseCode == RESULT_OK) {
            var currentFileUri: Uri? = null
            try {
                currentFileUri = resultData!!.data
                // pickit support
                if (PermissionsUtils.checkPickitUrl(PickItHelper.getInstance().pickiT, currentFileUri)) {
                    Clock.executeLogEvent(
                        "event_home_choose_file_file_selected",
                        "FormatDashboardActivity",
                        "choose_file_file_selected"
                    )
                    PickItHelper.getInstance().getPath(currentFileUri)
                } else {
                    val params = HashMap<String, String>()
                    params["msg"] = getString(R.string.file_not_support)
                    AnalyticsHelp.getInstance()
                        ?.logEvent("event_home_choose_file_failed", params)

                    AnalyticConstant.pickitUriNotSupport(
                        currentFileUri,
                        "FormatDashboardActivity"
                    )

                    StringUtils.showSnackbar(
                        this@FormatDashboardActivity,
                        getString(R.string.file_not_support)
                    )
                }
            } catch (e: Exception) {
                // On an exception, the message goes to Crashlytics and to analytics, and then
                // getUriPermission is asked for access using currentFileUri as it was read before
                // the failure.
                FirebaseCrashlytics.getInstance().log("" + e.message)
                val params = HashMap<String, String>()
                params["msg"] = e.message.toString()

                AnalyticsHelp.getInstance()
                    ?.logEvent("event_home_choose_file_failed", params)

                PermissionsUtils.getUriPermission(currentFileUri, this@FormatDashboardActivity)
            }
        }
        // super is called for every request code, so results for other codes still reach the base
        // class.
        super.onActivityResult(requestCode, responseCode, resultData)
    }

    /**
     * The exit dialog is dismissed before super.onDestroy, so it does not stay attached to a
     * window that is going away; any exception during the dismissal is ignored.
     */
    override fun onDestroy() {
        try {
            if (AdHelpMain != null) AdHelpMain.dismissExitDialog()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Each resume resyncs the tab bar with the nav host. The current destination's label is mapped
     * to a tab and posted to bottomNavOptionSelected, and the observer restyles that tab. Example:
     * returning while FormatSearchFrag is shown posts SEARCH. On the first resume the stored FAB
     * value means nothing navigates; the tab is only restyled.
     */
    override fun onResume() {
        super.onResume()

        try {
            val currentDestination: NavDestination? = Navigation.findNavController(this,layoutBinding.navHostFragment.id).currentDestination
            if(currentDestination != null){
                if(currentDestination.label == "FormatFilesFrag" ) DashboardViewHelper.bottomNavOptionSelected.postValue(BottomNavOptions.FILES)
                else if(currentDestination.label == "FormatHomeFrag") DashboardViewHelper.bottomNavOptionSelected.postValue(BottomNavOptions.HOME)
                else if(currentDestination.label == "fragment_all_tools") DashboardViewHelper.bottomNavOptionSelected.postValue(BottomNavOptions.TOOLS)
                else if(currentDestination.label == "FormatSearchFrag") DashboardViewHelper.bottomNavOptionSelected.postValue(BottomNavOptions.SEARCH)
            }
        }catch (e : Exception)  {

        }


        // Each resume puts a fresh BillingPurchaseMessageFragment into billingMessageContainer
        // with a back stack entry. commitAllowingStateLoss lets the commit go through even after
        // state has been saved, and any failure is logged to Crashlytics.
        lifecycleScope.launch {
            try {
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.billingMessageContainer, BillingPurchaseMessageFragment())
                transaction.addToBackStack("")
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("" + e.message)
                e.printStackTrace()
            }
        }

        // The banner view is shown and filled from AdHelpMain's preloaded banner only when
        // PermissionUtils.checkPermission passes; otherwise the view is hidden.
        if(PermissionUtils.checkPermission(this)){
            findViewById<View>(R.id.bottomAdView).visibility = View.VISIBLE
            AdHelpMain.renderPreloadedBanner(0, this, findViewById(R.id.bottomAdView), true, "FormatDashboardActivity")
        }
        else findViewById<View>(R.id.bottomAdView).visibility = View.GONE

        // pro user img logo visibility
        val proUserImgView = layoutBinding.proUserImg
        // The pro badge shows only for premium users. It is rechecked on every resume, so a change
        // in premium status appears when the screen returns.
        if (ProUserData.isPremium) {
            proUserImgView.visibility = View.VISIBLE
        } else {
            proUserImgView.visibility = View.GONE
        }
    }





    // Storage Permission management


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is examined. A grant for code 103 (the create flow) logs a
        // create event and opens the create paywall if storage access is held, or asks again with
        // code 103. Any other granted code reopens the picker if chooseFromInternalStorage started
        // the request. A denial can be recorded in shared preferences under
        // "writePermissionDeniedOnce".
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 103) {
                    // KEY :  event_app_home_fab_create_[PDF/XLS/PPT/DOCX]_click
                    val fabExtensionSelected = this.fabExtensionSelected

                    // The event name comes from the lowercased app name, tested in this order:
                    // "a1office", "ppt", "pdf", "docx", "xls". Example: "PPT Reader" gets the ppt
                    // event, and a name containing both "ppt" and "pdf" also gets ppt because that
                    // test comes first. A name containing none of them leaves the value null.
                    var event_app_home_fab_create_docx: String? = null
                    if (getString(R.string.app_name).lowercase(Locale.getDefault())
                            .contains(
                                "a1office"
                            )
                    ) {
                        event_app_home_fab_create_docx = "event_app_home_fab_create_pdf_click"
                    } else if (getString(R.string.app_name).lowercase(Locale.getDefault())
                            .contains(
                                "ppt"
                            )
                    ) {
                        event_app_home_fab_create_docx = "event_app_home_fab_create_ppt_click"
                    } else if (getString(R.string.app_name).lowercase(Locale.getDefault())
                            .contains(
                                "pdf"
                            )
                    ) {
                        event_app_home_fab_create_docx = "event_app_home_fab_create_pdf_click"
                    } else if (getString(R.string.app_name).lowercase(Locale.getDefault())
                            .contains(
                                "docx"
                            )
                    ) {
                        event_app_home_fab_create_docx = "event_app_home_fab_create_docx_click"
                    } else if (getString(R.string.app_name).lowercase(Locale.getDefault())
                            .contains(
                                "xls"
                            )
                    ) {
                        event_app_home_fab_create_docx = "event_app_home_fab_create_xls_click"
                    }

                    Clock.executeLogEvent(
                        event_app_home_fab_create_docx,
                        "FormatDashboardActivity",
                        ""
                    )
                    this.fabExtensionSelected = fabExtensionSelected

                    // Either the manifest write permission or PermissionUtils.checkPermission
                    // counts as access. If neither holds, the request is repeated with code 103,
                    // so this branch runs again on the next answer.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED || PermissionUtils.checkPermission(
                            this
                        )
                    ) {

                        AnalyticsHelp.getInstance()?.logEvent(
                            "event_app_home_write_access_given",
                            null
                        )

                        // The paywall receives the create event as its event name and the
                        // fab_create_android placement; the lambda only logs the chosen event and
                        // extension.
                        ProUserData.openPaywall(this, event_app_home_fab_create_docx, "fab_create_android", {
                            Log.d("FormatDashboardActivity", "createDocumentFab: $event_app_home_fab_create_docx, $fabExtensionSelected")
                        })
                    } else {
                        AnalyticsHelp.getInstance()?.logEvent(
                            "event_app_home_write_access_asked",
                            null
                        )
                        PermissionUtils.requestPermission(
                            this,
                            103
                        )
                    }
                } else if (chooseFileFromInternalStorage) {
                    AnalyticsHelp.getInstance()?.logEvent(
                        "event_app_home_write_access_allowed",
                        null
                    )
                    // Reopens the picker now that permission is granted. chooseFromInternalStorage
                    // sets the flag to true again when it starts, so clearing it on the next line
                    // leaves it false afterwards.
                    chooseFromInternalStorage()
                    chooseFileFromInternalStorage = false
                }
            } else if (PermissionUtils.checkPermission(this) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) || !getSharedPreferences(
                    resources
                        .getString(R.string.app_name), Context.MODE_PRIVATE
                ).getBoolean("writePermissionDeniedOnce", false)
            ) {
                // A denial is stored only if PermissionUtils.checkPermission passes, the system
                // would show a rationale, or no denial has been stored yet. The flag is written
                // with a synchronous commit on the IO dispatcher, so the main thread does not wait
                // on the disk write.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    AnalyticsHelp.getInstance()?.logEvent(
                        "event_app_home_write_access_failed",
                        null
                    )

                    // We store boolean value that is it first request of storage permission or not
                    lifecycleScope.launch(Dispatchers.IO) {
                        getSharedPreferences(
                            resources
                                .getString(R.string.app_name), Context.MODE_PRIVATE
                        ).edit().putBoolean(
                            "writePermissionDeniedOnce",
                            true
                        ).commit()
                    }
                }
            }
        }
    }



}
