/*
 * Shows the stored file list filtered by the text typed in the search field, in a two-column grid
 * or a single-column list, and lets the user open a file, mark it as a favorite, or use its
 * three-dot menu. Typed text goes through SearchTextWatcher to filterList, which posts the
 * matching files to shownFiles, and the observer builds a new FileGridAdapter for each posted
 * list. The click callbacks look up positions in shownFiles.value, so they always refer to the
 * most recently delivered list. The full list is read from FindFileHelper.allFilesListStateFlow,
 * and collecting that flow reruns the filter whenever a new scan is published. filterList touches
 * layoutBinding, so it may only run after onCreateView has inflated the view.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.utilities.model.FilesData
import com.selrivio.utilities.permissions.PermissionUtils
import com.example.commonutils.ManageFiles
import com.example.commonutils.fileUtils.FileObject
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.firebase.perf.util.Clock
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.databinding.V2SearchFragBinding
import com.dalvonex.docreadermainV2.adapter.FileGridAdapter
import com.dalvonex.docreadermainV2.custom.pdfTools.ThreeDotMenu
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.utilities.LabelsIOHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils
import javax.inject.Inject

@AndroidEntryPoint
class FormatSearchFrag : Hilt_FormatSearchFrag(), ThreeDotMenu.OnThreeDotMenuCallback {
    /**
     * Assigned in onCreateView, so reading it earlier throws an uninitialized-property exception.
     */
    lateinit var layoutBinding: V2SearchFragBinding
    /**
     * Replaced by a new adapter each time shownFiles delivers a list.
     */
    var mFileAdapter: FileGridAdapter? = null
    /**
     * Holds the list currently on screen, and item positions from the adapter index into it.
     */
    private val shownFiles = MutableLiveData<List<FileObject>>()
    private var fileList = ArrayList<FileObject>()
    @Inject
    lateinit var fileDatabase: FileDatabase
    /**
     * Adapter callbacks that turn an item position back into a file by reading shownFiles.value.
     */
    private val onFilesListItemClick = object : FileGridAdapter.OnFilesListItemClick {
        override fun onItemClick(selectedItemPosition: Int) {
            // For example, the title "report.pdf" gives "pdf", so the event name becomes
            // event_app_home_file_open_pdf.
            val extension = FilenameUtils.getExtension(
                shownFiles.value!![selectedItemPosition]?.title
            )
            Clock
                .executeLogEvent(
                    "event_app_home_file_open_$extension",
                    TAG,
                    "file_viewed_$extension",
                )

            ManageFiles.handleFileRedirection(
                activity,
                shownFiles.value!![selectedItemPosition]?.path,
                "bottom_search_file_pressed"
            )
        }

        // Toggles the favorite state: a file that is not yet a favorite is added to the FAVORITES
        // label, otherwise it is removed, each time as a FilesData carrying only the title and
        // path.
        override fun onFavClicked(fileObject: FileObject) {
            val labelsIOHelper = LabelsIOHelper(fileDatabase)
            if (!fileObject.isFavorite) {
                labelsIOHelper.addFileToLabel(DashboardViewHelper.FAVORITES, FilesData().apply {
                    title = fileObject.title
                    path = fileObject.path
                })
            } else {
                labelsIOHelper.removeFileFromLabel(FilesData().apply {
                    title = fileObject.title
                    path = fileObject.path
                })
            }
            // Rebinds every visible row so the favorite marker can be redrawn.
            lifecycleScope.launch { mFileAdapter?.notifyDataSetChanged() }
        }

        override fun onScrolledToLast(isLast: Boolean) {

        }

        override fun onThreeDotClick(position: Int, view: View?) {
            Clock
                .executeLogEvent(
                    "event_app_home_files_three_dot_pressed",
                    "FilesFrag",
                    "files_three_dot_tapped"
                )
            // Passes this fragment as the menu callback, so the menu's result comes back through
            // onThreeDotMenuSuccess or onThreeDotMenuFailed.
            val threeDotMenu = ThreeDotMenu(
                activity,
                R.layout.v2_menu_file_frag,
                0,
                view,
                shownFiles.value!![position].convertToFilesDataClass(), null, this@FormatSearchFrag
            )

            threeDotMenu.showMenu()
        }
    }
    /**
     * Fully qualified class name, which SearchTextWatcher also uses as a log tag.
     */
    val TAG = FormatSearchFrag::class.java.name

    // A blank query shows all files, otherwise only the files whose title contains it
    internal fun filterList(query: CharSequence?) {
        // A null, empty or all-space query counts as blank, but a non-blank query is matched
        // untrimmed and ignoring case, so "Rep" matches "report.pdf".
        if (query == null || query.trim().isBlank()) {
            // postValue hands the list to the main thread later, and if several lists are posted
            // before delivery, only the last one is delivered.
            shownFiles.postValue(FindFileHelper.allFilesListStateFlow.value)
            layoutBinding.ivCrossButton.visibility = View.INVISIBLE
        } else {
            layoutBinding.ivCrossButton.visibility = View.VISIBLE
            shownFiles.postValue(
                FindFileHelper.allFilesListStateFlow.value
                    .filter { it.title.contains(query, true) }
                    .toMutableList()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layoutBinding = DataBindingUtil.inflate(inflater, R.layout.v2_search_frag, null, false)
        return layoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Clock.executeLogEvent("event_app_bottom_bar_search_initialized", TAG, "")
        // isGrid is read once, when the view is created.
        val layoutManager =
            if (DashboardViewHelper.isGrid) GridLayoutManager(
                requireContext(),
                2
            ) else LinearLayoutManager(requireContext())
        layoutBinding.rvSearchFiles.layoutManager = layoutManager
        // Clearing the text fires the watcher, which calls filterList with an empty query, so
        // every file is shown again and this button is hidden.
        layoutBinding.ivCrossButton.setOnClickListener { layoutBinding.eTextSearch.setText("") } //Clear Search
        layoutBinding.eTextSearch.addTextChangedListener(SearchTextWatcher(this))
        // Each delivered list gets a fresh adapter instead of an update to the existing one.
        shownFiles.observe(viewLifecycleOwner) { files ->
            mFileAdapter = FileGridAdapter(requireActivity(), files, onFilesListItemClick)
            layoutBinding.rvSearchFiles.adapter = mFileAdapter
        }
        // A new scan (after a rename or delete) lists the files again under the current query.
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow's current value is collected straight away, so this also runs the first
            // filter when the view opens.
            FindFileHelper.allFilesListStateFlow.collect { filterList(layoutBinding.eTextSearch.text) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (PermissionUtils.checkPermission(activity)) {
            layoutBinding.llSearchInput.visibility = View.VISIBLE
            layoutBinding.noRecordsLayout.llNoRecords.visibility = View.GONE
            // Reloads the file list, under the current query, on every resume while permission is
            // granted.
            filterList(layoutBinding.eTextSearch.text)
        } else {
            DashboardViewHelper.showPermissionDialog(
                requireActivity(),
                this,
                TAG
            )
        }
    }

    /**
     * Asks for a rescan whether or not the file was deleted, and the new list arrives through the
     * flow collected in onViewCreated.
     */
    override fun onThreeDotMenuSuccess(isDeleted: Boolean) {
        FindFileHelper.fetchFileFromStorage(requireActivity())
    }

    override fun onThreeDotMenuFailed() {
    }

}
