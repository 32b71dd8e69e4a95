/*
 * Builds one row per entry of fileTypes, showing how many files of the device scan end in one of
 * that type's extensions; tapping a row opens DocumentActivity with those extensions. Counts come
 * from collecting FindFileHelper.allFilesListStateFlow for the life of the view, so they change
 * whenever the scan publishes a new list. countViews links the two steps: rows are added in
 * fileTypes order, and showCounts writes by the same index.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.commonutils.fileUtils.FileObject
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.firebase.perf.util.Clock
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.activity.DocumentActivity
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Files tab, lower part: one row per document type with the number of such files on the device;
 * a row opens the list of those files.
 */
class FormatFileTypeFrag : Fragment() {

    /**
     * Extensions are stored without the dot and in lower case, as showCounts expects.
     */
    private class FileType(val titleRes: Int, val iconRes: Int, val extensions: Array<String>)

    private val fileTypes = listOf(
        FileType(R.string.v2_file_type_pdf, R.drawable.v2_file_icon_pdf, arrayOf("pdf")),
        FileType(R.string.v2_file_type_word, R.drawable.v2_file_icon_doc, arrayOf("doc", "docx")),
        FileType(R.string.v2_file_type_excel, R.drawable.v2_file_icon_xls, arrayOf("xls", "xlsx", "csv")),
        FileType(R.string.v2_file_type_powerpoint, R.drawable.v2_file_icon_ppt, arrayOf("ppt", "pptx")),
        FileType(R.string.v2_file_type_text, R.drawable.v2_file_icon_other, arrayOf("txt"))
    )
    /**
     * Index-aligned with fileTypes. It is cleared in onCreateView because the fragment can outlive
     * its view and build its rows again.
     */
    private val countViews = ArrayList<TextView>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.v2_format_file_type_frag, container, false)
        val llFileTypes = view.findViewById<LinearLayout>(R.id.llFileTypes)
        countViews.clear()
        for (fileType in fileTypes) {
            val row = inflater.inflate(R.layout.v2_item_file_type, llFileTypes, false)
            row.findViewById<ImageView>(R.id.imvFileType).setImageResource(fileType.iconRes)
            row.findViewById<TextView>(R.id.txtFileTypeName).setText(fileType.titleRes)
            countViews.add(row.findViewById(R.id.txtFileTypeCount))
            row.setOnClickListener {
                // Uses the type's first extension as the event label, e.g. "doc" for the Word row.
                Clock.executeLogEvent("event_app_files_file_type_pressed", "FormatFileTypeFrag", fileType.extensions[0])
                val intent = Intent(activity, DocumentActivity::class.java)
                intent.putExtra("title", getString(fileType.titleRes))
                intent.putExtra(DocumentActivity.EXTRA_EXTENSIONS, fileType.extensions)
                startActivity(intent)
            }
            llFileTypes.addView(row)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection stops with the view lifecycle. A StateFlow hands over its current list at
        // once, so counts appear without waiting for the next scan.
        viewLifecycleOwner.lifecycleScope.launch {
            FindFileHelper.allFilesListStateFlow.collect { files -> showCounts(files) }
        }
    }

    private fun showCounts(files: List<FileObject>) {
        // Titles are lower-cased to match the lower-case extensions, so "Report.DOCX" counts for
        // Word.
        val names = files.map { it.title.lowercase(Locale.getDefault()) }
        fileTypes.forEachIndexed { index, fileType ->
            val count = names.count { name -> fileType.extensions.any { name.endsWith(".$it") } }
            // getOrNull skips an index that has no row.
            countViews.getOrNull(index)?.text = count.toString()
        }
    }
}
