/*
 * Shows device files from the storage scan in a FileGridAdapter, optionally narrowed to the
 * extensions passed in EXTRA_EXTENSIONS. onCreate reads the extras, picks a grid or list layout
 * and starts collecting FindFileHelper.allFilesListStateFlow. Each emission goes through
 * showFiles, which replaces shownFiles and the adapter in the same step, so the click callbacks
 * index the list the adapter draws. A successful three-dot action asks FindFileHelper to scan
 * storage again rather than editing the list here.
 */
package com.dalvonex.docreadermainV2.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.commonutils.ManageFiles
import com.example.commonutils.fileUtils.FileObject
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.firebase.perf.util.Clock
import com.selrivio.utilities.model.FilesData
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.adapter.FileGridAdapter
import com.dalvonex.docreadermainV2.custom.pdfTools.ThreeDotMenu
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.utilities.LabelsIOHelper
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * All device documents, or those with one of the extensions in EXTRA_EXTENSIONS, under the title
 * passed as "title". Rows open the file; the star and three-dot act on it.
 */
class DocumentActivity : AppCompatActivity(), ThreeDotMenu.OnThreeDotMenuCallback {

    private lateinit var rvDocuments: RecyclerView
    private lateinit var txtNoDocuments: TextView
    /**
     * Snapshot the current adapter was built from. Adapter positions are looked up here, so it
     * must be replaced together with the adapter.
     */
    private var shownFiles: List<FileObject> = emptyList()
    private var extensions: Array<String>? = null

    private val onFilesListItemClick = object : FileGridAdapter.OnFilesListItemClick {
        override fun onItemClick(selectedItemPosition: Int) {
            // The adapter passes bindingAdapterPosition, which is -1 (RecyclerView.NO_POSITION)
            // for a row that is no longer bound, so out-of-range positions are dropped instead of
            // throwing.
            if (selectedItemPosition !in shownFiles.indices) return
            ManageFiles.handleFileRedirection(
                this@DocumentActivity,
                shownFiles[selectedItemPosition].path,
                "document_list_file_pressed"
            )
        }

        override fun onFavClicked(fileObject: FileObject) {
            val labelsIOHelper = LabelsIOHelper(FileDatabase.getMainInstance(this@DocumentActivity))
            val data = FilesData().apply {
                title = fileObject.title
                path = fileObject.path
            }
            // The choice uses the flag as it stands when this runs: a file not yet marked goes
            // into the FAVORITES label, otherwise removeFileFromLabel is given only its title and
            // path, with no label named.
            if (!fileObject.isFavorite) {
                labelsIOHelper.addFileToLabel(DashboardViewHelper.FAVORITES, data)
            } else {
                labelsIOHelper.removeFileFromLabel(data)
            }
            rvDocuments.adapter?.notifyDataSetChanged()
        }

        // Reaching the last row needs no action on this screen.
        override fun onScrolledToLast(isLast: Boolean) {}

        override fun onThreeDotClick(position: Int, view: View?) {
            if (position !in shownFiles.indices) return
            Clock.executeLogEvent("event_app_documents_three_dot_pressed", TAG, "documents_three_dot_tapped")
            ThreeDotMenu(
                this@DocumentActivity,
                R.layout.v2_menu_file_frag,
                0,
                view,
                shownFiles[position].convertToFilesDataClass(),
                null,
                this@DocumentActivity
            ).showMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_document)
        findViewById<TextView>(R.id.txtDocumentTitle).text =
            intent.getStringExtra("title") ?: getString(R.string.v2_all_documents)
        findViewById<View>(R.id.imvDocumentBack).setOnClickListener { finish() }
        extensions = intent.getStringArrayExtra(EXTRA_EXTENSIONS)
        txtNoDocuments = findViewById(R.id.txtNoDocuments)
        rvDocuments = findViewById(R.id.rvDocuments)
        // FileGridAdapter picks each row layout from the same flag, so rows and layout manager
        // agree while it is unchanged.
        rvDocuments.layoutManager =
            if (DashboardViewHelper.isGrid) GridLayoutManager(this, 2) else LinearLayoutManager(this)
        Clock.executeLogEvent("event_app_documents_screen_opened", TAG, intent.getStringExtra("title"))

        // The list follows the device scan, so it refreshes when a file is renamed or deleted.
        lifecycleScope.launch {
            FindFileHelper.allFilesListStateFlow.collect { files -> showFiles(files) }
        }
    }

    private fun showFiles(files: List<FileObject>) {
        val wanted = extensions
        // Titles are compared in lower case against "." plus each entry, so "Report.DOCX" with
        // extensions ["docx"] is kept, while a title without that ending never matches.
        shownFiles = if (wanted == null) files else files.filter { file ->
            val name = file.title.lowercase(Locale.getDefault())
            wanted.any { name.endsWith(".$it") }
        }
        // An empty result still gets a new adapter, so stale rows disappear and the empty-state
        // text below takes their place.
        rvDocuments.adapter = FileGridAdapter(this, shownFiles, onFilesListItemClick)
        txtNoDocuments.visibility = if (shownFiles.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onThreeDotMenuSuccess(isDeleted: Boolean) {
        // isDeleted is not consulted: any success starts a full rescan, and the list changes only
        // when the collected flow emits again.
        FindFileHelper.fetchFileFromStorage(this)
    }

    override fun onThreeDotMenuFailed() {}

    companion object {
        const val TAG = "DocumentActivity"

        /** String array of extensions without the dot, e.g. ["doc", "docx"]. */
        const val EXTRA_EXTENSIONS = "extensions"
    }
}
