/*
 * Fills the home tab. The shortcuts forward to FormatDashboardActivity, the quick tools strip is a
 * child fragment, and the list shows the first RECENT_FILES_COUNT entries of
 * FindFileHelper.allFilesListStateFlow. Each emission of that flow replaces recentFiles and the
 * adapter. The item callbacks index into recentFiles to open a file, toggle its favourite label or
 * show the three-dot menu. onResume shows the permission prompt when access is missing and starts
 * a scan only when access is granted and the list is still empty. A success result from the menu
 * triggers a fresh scan.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.commonutils.ManageFiles
import com.example.commonutils.fileUtils.FileObject
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.firebase.perf.util.Clock
import com.selrivio.utilities.model.FilesData
import com.selrivio.utilities.permissions.PermissionUtils
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import com.dalvonex.docreadermainV2.adapter.FileGridAdapter
import com.dalvonex.docreadermainV2.custom.pdfTools.ThreeDotMenu
import com.dalvonex.docreadermainV2.fragment.FormatQuickToolsFrag
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.utilities.LabelsIOHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Home tab: the quick tools strip, "all documents" and "choose file" shortcuts, and the first
 * files of the device scan.
 */
@AndroidEntryPoint
class FormatHomeFrag : Fragment(), ThreeDotMenu.OnThreeDotMenuCallback {

    private lateinit var rvRecentFiles: RecyclerView
    private lateinit var txtNoRecentFiles: TextView
    private lateinit var llHomePermission: View
    /**
     * Holds exactly what the current adapter shows, so callback positions can index it.
     */
    private var recentFiles: List<FileObject> = emptyList()

    private val onFilesListItemClick = object : FileGridAdapter.OnFilesListItemClick {
        override fun onItemClick(selectedItemPosition: Int) {
            // A position from an adapter that has since been replaced may fall outside the new
            // list; such taps are dropped.
            if (selectedItemPosition !in recentFiles.indices) return
            Clock.executeLogEvent("event_app_home_recent_file_pressed", TAG, "recent_file_tapped")
            ManageFiles.handleFileRedirection(
                activity,
                recentFiles[selectedItemPosition].path,
                "home_recent_file_pressed"
            )
        }

        override fun onFavClicked(fileObject: FileObject) {
            // The label helper receives a FilesData carrying only title and path.
            val labelsIOHelper = LabelsIOHelper(FileDatabase.getMainInstance(requireContext()))
            val data = FilesData().apply {
                title = fileObject.title
                path = fileObject.path
            }
            // isFavorite decides the direction: a file not yet marked is added to the FAVORITES
            // label, otherwise removeFileFromLabel gets the same data.
            if (!fileObject.isFavorite) {
                labelsIOHelper.addFileToLabel(DashboardViewHelper.FAVORITES, data)
            } else {
                labelsIOHelper.removeFileFromLabel(data)
            }
            rvRecentFiles.adapter?.notifyDataSetChanged()
        }

        override fun onScrolledToLast(isLast: Boolean) {}

        override fun onThreeDotClick(position: Int, view: View?) {
            if (position !in recentFiles.indices) return
            // This fragment is passed as the callback, so the menu result arrives in
            // onThreeDotMenuSuccess or onThreeDotMenuFailed.
            ThreeDotMenu(
                requireActivity(),
                R.layout.v2_menu_file_frag,
                0,
                view,
                recentFiles[position].convertToFilesDataClass(),
                null,
                this@FormatHomeFrag
            ).showMenu()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.v2_format_home_frag, container, false)
        rvRecentFiles = view.findViewById(R.id.rvRecentFiles)
        txtNoRecentFiles = view.findViewById(R.id.txtNoRecentFiles)
        llHomePermission = view.findViewById(R.id.llHomePermission)
        rvRecentFiles.layoutManager = LinearLayoutManager(requireContext())

        view.findViewById<View>(R.id.llHomeAllDocuments).setOnClickListener {
            (activity as? FormatDashboardActivity)?.openAllDocuments()
        }
        view.findViewById<View>(R.id.llHomeChooseFile).setOnClickListener {
            (activity as? FormatDashboardActivity)?.chooseFromInternalStorage()
        }
        view.findViewById<View>(R.id.btnHomeAllowAccess).setOnClickListener {
            Clock.executeLogEvent("event_app_home_allow_access_pressed", TAG, "allow_access_tapped")
            PermissionUtils.requestPermission(requireActivity(), DashboardViewHelper.STORAGE_PERMISSION_REQUEST_CODE)
        }
        // Runs only on first creation. After a restore, the child fragment manager brings back the
        // existing quick tools fragment, and replacing it would throw away that restored instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.quickToolsContainer, FormatQuickToolsFrag())
                .commit()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Clock.executeLogEvent("event_app_bottom_bar_home_initialized", TAG, "")
        viewLifecycleOwner.lifecycleScope.launch {
            FindFileHelper.allFilesListStateFlow.collect { files ->
                recentFiles = files.take(RECENT_FILES_COUNT)
                rvRecentFiles.adapter = FileGridAdapter(requireActivity(), recentFiles, onFilesListItemClick)
                // The empty-state text shows only when the current list has no files.
                txtNoRecentFiles.visibility = if (recentFiles.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val granted = PermissionUtils.checkPermission(activity)
        llHomePermission.visibility = if (granted) View.GONE else View.VISIBLE
        // Scanning only on an empty list avoids a rescan on every resume; once files are known,
        // only a menu success rescans.
        if (granted && FindFileHelper.allFilesListStateFlow.value.isEmpty()) {
            FindFileHelper.fetchFileFromStorage(requireActivity())
        }
    }

    override fun onThreeDotMenuSuccess(isDeleted: Boolean) {
        // Rescans whether or not isDeleted is true, so the list reloads after any successful menu
        // action.
        FindFileHelper.fetchFileFromStorage(requireActivity())
    }

    override fun onThreeDotMenuFailed() {}

    companion object {
        const val TAG = "FormatHomeFrag"
        /**
         * Cap on the number of rows in the home list.
         */
        const val RECENT_FILES_COUNT = 10
    }
}
