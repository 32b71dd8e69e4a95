/*
 * Builds the files tab of the bottom bar. It shows used and free space for internal storage and
 * for external storage when it is present, routes taps on the storage, cloud, label and folder
 * rows through moveToNextStep, and hosts a FormatFileTypeFrag in a child container. Each row tap
 * first goes through the interstitial helper. A Google Drive or Dropbox pick comes back through
 * cardCloudResultIntent, which gives the returned Uri to PickiT, and PickiT reports a local path
 * to PickiTonCompleteListener. onCreateView sets pickiT and packageManager, so the result callback
 * and the cloud branches depend on it having run.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.arasthel.asyncjob.AsyncJob
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.utils.CustomGridView
import com.selrivio.utilities.rating.RateAppBottomSheetDialog
import com.example.commonutils.ManageFiles
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.util.Clock
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ActivityFileList
import com.dalvonex.docreadermain.app.Consts
import com.dalvonex.docreadermain.app.adapters.IconsAdapter
import com.dalvonex.docreadermain.app.adapters.IconsInstance
import com.dalvonex.docreadermain.app.tools.utils.StorageUtils
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import com.dalvonex.docreadermainV2.utilities.pdfTools.PermissionsUtils
import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.math.floor

class FormatFilesFrag : Fragment(), PickiTCallbacks {
    lateinit var txtISSpace: TextView
    lateinit var pbInternalStorage: ProgressBar
    lateinit var llInternalStorage: LinearLayout
    lateinit var llLabels: LinearLayout
    lateinit var llFolders: LinearLayout
    lateinit var txtSDCardSpace: TextView
    lateinit var pbSdCard: ProgressBar
    lateinit var llSdCardStorage: LinearLayout
    lateinit var llGoogleDrive: LinearLayout
    lateinit var llDropbox: LinearLayout
    lateinit var pickiT: PickiT
    /**
     * Holds the external storage path from StorageUtils.checkExternalStorageSpace, and is set only
     * when that result is not "0".
     */
    var path: String? = null
    lateinit var packageManager: PackageManager
    @JvmField
    var view: View? = null
    /**
     * Set true when the spotlight tour starts and false when it ends; the grid's layout listener
     * does nothing while it is true.
     */
    var spotlightOpen = false

    /**
     * Progress, start and Uri-returned events from PickiT are ignored; only the completion
     * callback below acts.
     */
    override fun PickiTonProgressUpdate(progress: Int) {}
    override fun PickiTonStartListener() {}
    override fun PickiTonUriReturned() {}
    /**
     * PickiT calls this once getPath from cardCloudResultIntent has resolved the Uri.
     * wasUnknownProvider and wasSuccessful are not read, and a null path does nothing in either
     * branch.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean
    ) {
        // Drive files are checked for existence on disk before redirecting; a missing one only
        // shows an error toast. A drive file that could not be fetched has no path.
        if (wasDriveFile && path != null) {
            // The name is used only for the lowercase log line below.
            val strFileName = File(path).name
            Log.e("file selected", path.toString())
            // This local copy shadows the fragment's activity property, so the toast and the
            // redirect both use the instance read here.
            var activity = activity
            Log.d(
                Consts.TAG_INTENT_FILE_OPEN_NATIVE,
                "handleFile : fullPath = $path"
            )
            val pickedFile = File(path)
            AsyncJob.doInBackground {
            }
            Log.d(
                Consts.TAG_INTENT_FILE_OPEN_NATIVE,
                "lower_case_name = " + strFileName.lowercase(Locale.getDefault())
            )
            // The path is checked on disk before opening; if it is missing, only the
            // file_does_not_exist toast is shown.
            if (!pickedFile.exists()) {
                // activity!! requires the fragment to still be attached when PickiT calls back.
                Toasty.error(activity!!, R.string.file_does_not_exist)
                    .show()
            } else {
                // Passes the full path and a source tag to the shared redirection helper, which
                // decides how the file is opened.
                ManageFiles.handleFileRedirection(
                    activity,
                    path,
                    "bottom_file_open_file_pressed"
                )
            }
        } else {
            if (path != null) {

                try {
                    // For a non-drive file, the path is split into its parent directory plus a
                    // trailing slash and its name. For example, /storage/emulated/0/Download/a.pdf
                    // becomes "/storage/emulated/0/Download/" and "a.pdf" for
                    // ActivityFileList.handleFile.
                    val file = File(path)

                    if (activity != null) {
                        ActivityFileList.handleFile(activity, file.parent + "/", file.name)
                    } else if (activity != null) {
                        activity!!.runOnUiThread {
                            Toasty.error(
                                activity!!,
                                R.string.something_went_wrong_try_again
                            )
                            .show()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Any exception from building the File or from handleFile is logged to
                    // Crashlytics. A null message is logged as the text "null", because it is
                    // concatenated onto a string.
                    FirebaseCrashlytics.getInstance().log("" + e.message)
                    if (activity != null) {
                        // runOnUiThread posts the file_not_supported toast to the main thread,
                        // whatever thread the callback ran on.
                        activity!!.runOnUiThread(Runnable {
                            Toasty.error(
                                activity!!,
                                R.string.file_not_supported
                            )
                            .show()
                        })
                    }
                }
            }
        }
    }


    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. Only RESULT_OK is handled, and a cancelled pick does
     * nothing.
     */
    val cardCloudResultIntent = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val mResultCode = result.resultCode
        val mData = result.data
        if (mResultCode == Activity.RESULT_OK) {

            try {
                // The running SDK level and the picked Uri go to PickiT, which reports the
                // resolved path through PickiTonCompleteListener rather than returning it here.
                pickiT.getPath(Build.VERSION.SDK_INT, mData!!.data)
                Log.d(
                    "google drive track",
                    "inside cardCloudResult Result data :- " + mData.extras
                )
                Log.d("google drive track",
                    "inside cardCloudResult Result data :- " + mData.data
                )
            } catch (e: Exception) {
                // If resolving fails, the error goes to Crashlytics, an analytics event is
                // recorded, and the Uri is passed with the host activity to
                // PermissionsUtils.getUriPermission.
                Log.d("google drive track", "CardCloudResult Execption")
                FirebaseCrashlytics.getInstance().log("" + e.message)
                Clock.getInstance()
                Clock.executeLogEvent(
                    "event_app_get_uri_permission", FormatFilesFrag::class.java.simpleName,
                    "onActivityResult"
                );
                PermissionsUtils.getUriPermission(mData!!.data,activity);
            }
        }
    }

    /**
     * The interstitial step runs first and the when block runs on redirect: internal storage is
     * the dashboard's file picker, Google Drive and Dropbox pick a file in their app (the result
     * comes back to cardCloudResultIntent), 3 opens the labels and 4 the folders.
     */
    fun moveToNextStep(reason: Int, checkTime: String?) {
        // checkTime is the key handed to the interstitial helper; the when block runs only from
        // onRedirected.
        AdHelpMain.showInterAndRedirect(checkTime, object : AdHelpMain.OnAdRedirectedListener {
            override fun onRedirected() {
                when (reason) {
                    // The safe cast makes this a no-op when the host is not a
                    // FormatDashboardActivity.
                    ControlScreenRoot.REQUEST_OPEN_INTERNAL_STORAGE ->
                        (activity as? FormatDashboardActivity)?.chooseFromInternalStorage()
                    ControlScreenRoot.REQUEST_OPEN_GOOGLE_DRIVE, ControlScreenRoot.REQUEST_OPEN_DROPBOX -> {
                        // One branch serves both cloud rows, and the flag picks the target package
                        // and the matching error string.
                        val drive = reason == ControlScreenRoot.REQUEST_OPEN_GOOGLE_DRIVE
                        val pkg = if (drive) "com.google.android.apps.docs" else "com.dropbox.android"
                        try {
                            // getPackageInfo throws NameNotFoundException when the app is not
                            // installed, so the launch below happens only for an installed app.
                            packageManager.getPackageInfo(pkg, 0)
                            cardCloudResultIntent.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").setPackage(pkg))
                        } catch (e: PackageManager.NameNotFoundException) {
                            // requireActivity throws if the fragment has been detached by the time
                            // the redirect fires.
                            Toasty.error(requireActivity(), if (drive) R.string.gdrive_not_installed else R.string.dropbox_not_installed).show()
                        }
                    }
                    3 -> {
                        val intent = Intent(activity, LabelActivity::class.java)
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(activity, ActivityFileList::class.java)
                        startActivity(intent)
                    }
                }
            }
        }, true)
    }


    /**
     * Suppressed because the space labels are built by string concatenation rather than from
     * resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.v2_format_file_bottom_frag, container, false)
        view = rootView
        Clock.getInstance()
        Clock.executeLogEvent("event_app_bottom_bar_files_initialized", FormatFilesFrag::class.java.simpleName, "")

        // Created with the host activity as context and this fragment as the callback receiver; it
        // must exist before cardCloudResultIntent delivers a result.
        pickiT = PickiT(activity, this, activity);
        lateinit var rootAdView: LinearLayout
        rootAdView = rootView.findViewById(R.id.rootAdView)
        val controlScreenRootLl = rootView.findViewById<LinearLayout>(R.id.control_screen_root_ll_file)
        txtISSpace = rootView.findViewById(R.id.txtISSpace)
        pbInternalStorage = rootView.findViewById(R.id.pbInternalStorage)
        llInternalStorage = rootView.findViewById(R.id.llInternalStorage)
        llLabels = rootView.findViewById(R.id.llLabels)
        llFolders = rootView.findViewById(R.id.llFolders)
        txtSDCardSpace = rootView.findViewById(R.id.txtSDCardSpace)
        pbSdCard = rootView.findViewById(R.id.pbSdCard)
        llSdCardStorage = rootView.findViewById(R.id.llSdCardStorage)
        llGoogleDrive = rootView.findViewById(R.id.llGoogleDrive)
        llDropbox = rootView.findViewById(R.id.llDropbox)

        // Both sizes go through StorageUtils.formatSize for the "available / total" label.
        val availableMb = StorageUtils.formatSize(StorageUtils.getAvailableInternalMemorySize())
        val totalMb = StorageUtils.formatSize(StorageUtils.getTotalInternalMemorySize())
        txtISSpace.text = "$availableMb / $totalMb"
        var progress = 0
        // The bar shows the used percentage. With 64 GB total and 16 GB available, 100 * 48 / 64
        // gives 75. A zero total skips the division and leaves the bar at 0.
        if (StorageUtils.getTotalInternalMemorySize() > 0) {
            progress =
                floor((100 * (StorageUtils.getTotalInternalMemorySize() - StorageUtils.getAvailableInternalMemorySize()) / StorageUtils.getTotalInternalMemorySize()).toDouble())
                    .toInt()
        }
        pbInternalStorage.progress = progress

        // A result of "0" hides the SD card row; any other value is used as the volume path for
        // the size queries.
        if (StorageUtils.checkExternalStorageSpace() != "0") {
            llSdCardStorage.visibility = View.VISIBLE
            path = StorageUtils.checkExternalStorageSpace()
            val availableExternalMb =
                StorageUtils.formatSize(StorageUtils.getAvailableExternalMemorySize(path))
            val totalExternalMb = StorageUtils.formatSize(StorageUtils.getTotalExternalMemorySize(path))
            txtSDCardSpace.text = "$availableExternalMb / $totalExternalMb"
            // Uses the same used-percentage formula as internal storage, and a zero total sets the
            // bar to 0 instead of dividing.
            if (StorageUtils.getTotalExternalMemorySize(path) > 0) {
                val progress2 =
                    floor((100 * (StorageUtils.getTotalExternalMemorySize(path) - StorageUtils.getAvailableExternalMemorySize(
                        path
                    )) / StorageUtils.getTotalExternalMemorySize(path)).toDouble()).toInt()
                pbSdCard.progress = progress2
            } else {
                pbSdCard.progress = 0
            }
        } else {
            llSdCardStorage.visibility = View.GONE
        }
        // Each row passes its request code and its own checkTime key to moveToNextStep.
        llInternalStorage.setOnClickListener {
            moveToNextStep(
                ControlScreenRoot.REQUEST_OPEN_INTERNAL_STORAGE,
                "viewInternalStorage"
            )
        }
        llGoogleDrive.setOnClickListener {
            moveToNextStep(
                ControlScreenRoot.REQUEST_OPEN_GOOGLE_DRIVE,
                "getCloudResults"
            )
        }
        llDropbox.setOnClickListener {
            moveToNextStep(
                ControlScreenRoot.REQUEST_OPEN_DROPBOX,
                "getCloudResults"
            )
        }

        // The labels and folders rows also log an analytics event before taking the shared path,
        // using codes 3 and 4.
        llLabels.setOnClickListener { v ->
            Clock.getInstance()
            Clock.executeLogEvent("event_app_files_labels_pressed", FormatFilesFrag::class.java.simpleName, "file_folders_tapped")
            moveToNextStep(
                3,
                "viewAllLabels"
            )
        }
        llFolders.setOnClickListener({ v ->
            Clock.getInstance()
            Clock.executeLogEvent("event_app_files_folders_pressed", FormatFilesFrag::class.java.simpleName, "file_folders_tapped")
            moveToNextStep(
                4,
                "viewAllFolders"
            )
        })

        // Stored for the installed-app check in moveToNextStep; activity!! relies on the fragment
        // being attached during onCreateView.
        packageManager = activity!!.packageManager
        val section: CardView

        // Inflated without a parent, so the card's own layout_* attributes are not applied when it
        // is added to controlScreenRootLl further down.
        section =
            layoutInflater.inflate(R.layout.section_control_adapter, null) as CardView
        val customGridView =
            section.findViewById<CustomGridView>(R.id.custom_grid)
        // Four tiles are always listed, and a fifth Cloud tile is added when R.bool.showCloud is
        // true.
        val iconsInstanceList = ArrayList<IconsInstance>()
        iconsInstanceList.add(IconsInstance("Documents"))
        iconsInstanceList.add(IconsInstance("Tags"))
        iconsInstanceList.add(IconsInstance("Folders"))
        iconsInstanceList.add(IconsInstance("Tools"))
        if(resources.getBoolean(R.bool.showCloud)) {
            iconsInstanceList.add(IconsInstance("Cloud"))
        }
        val iconsAdapter = IconsAdapter(activity)
        customGridView.adapter = iconsAdapter
        // The list is set after the adapter is attached, and notifyDataSetChanged makes the grid
        // rebuild its tiles from it.
        iconsAdapter.iconsInstances = iconsInstanceList
        iconsAdapter.notifyDataSetChanged()


        // Runs on each layout pass until the adapter has bound all four tile views and no
        // spotlight is showing; then it acts once and stops listening.
        customGridView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The adapter fills docsView, tagsView, folderView and toolsView as it binds
                // tiles, so earlier layout passes fall through until all four exist.
                if(iconsAdapter.docsView != null && iconsAdapter.tagsView != null && iconsAdapter.folderView != null && iconsAdapter.toolsView != null && !spotlightOpen){
                    // The listener is removed before anything else, so the dialog and tour are set
                    // up at most once.
                    v.removeOnLayoutChangeListener(this)
                    val spotlights = ArrayList<Target>()
                    val layout = FrameLayout(this@FormatFilesFrag.requireContext())
                    // inflate with a root attaches layout_target to the FrameLayout and returns
                    // that FrameLayout, so customLayout is the frame.
                    val customLayout: View = layoutInflater.inflate(R.layout.layout_target, layout)
                    try {
                        // The rate dialog is shown with the tag "RATEAPP", and resume ads are
                        // turned off after it. If show throws, the exception is swallowed and the
                        // flag is not changed.
                        RateAppBottomSheetDialog.newInstance(requireActivity(), "format_files", false)
                            .show(parentFragmentManager, "RATEAPP")
                        AdHelpMain.ADS_ON_RESUME_ENABLED = false
                    } catch (ignored: Exception) {
                    }
                    // With no targets, nothing is built and spotlightOpen stays false.
                    if (spotlights.size > 0) {
                        // Targets are shown in list order with 500 ms transitions; the listener
                        // keeps spotlightOpen in step with the tour.
                        val spotlight = Spotlight.Builder(requireActivity())
                            .setTargets(*spotlights.toTypedArray())
                            .setBackgroundColorRes(R.color.spotlightBackground)
                            .setDuration(500L)
                            .setOnSpotlightListener(object : OnSpotlightListener {
                                // spotlightOpen is cleared when the tour ends.
                                override fun onEnded() {
                                    spotlightOpen = false
                                }
                                // Set when the tour starts.
                                override fun onStarted() {
                                    spotlightOpen = true
                                }

                            })
                            .build()
                        spotlight.start()
                        // Each tap on the overlay frame moves the tour to its next target.
                        customLayout.setOnClickListener { spotlight.next() }

                    }
                }

            }

        })


        // The grid card is added only after its adapter and layout listener are in place.
        controlScreenRootLl.addView(section)
        // Each new view puts a fresh FormatFileTypeFrag into fmFileTypeContainer, replacing any
        // earlier one, and records the transaction on the child back stack.
        val fileTypeFrag: Fragment = FormatFileTypeFrag()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fmFileTypeContainer, fileTypeFrag)
        transaction.addToBackStack("")
        transaction.commit()

        // The same root is also kept in the view field.
        return rootView
    }

            }
