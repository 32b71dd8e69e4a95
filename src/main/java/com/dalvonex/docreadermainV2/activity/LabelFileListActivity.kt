/*
 * Lists the files attached to one label, keyed by the tag id passed in EXTRA_TAG_ID. onResume
 * reloads through loadFiles, which queries the tags table on the IO dispatcher and then sets files
 * and the adapter together on the main thread, so click positions index the list on screen. Taps
 * open the file. Long presses open a ThreeDotMenu that is given both the FilesData and the
 * database row, and a successful menu action reloads the list.
 */
package com.dalvonex.docreadermainV2.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.commonutils.ManageFiles
import com.selrivio.utilities.model.FilesData
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.custom.pdfTools.ThreeDotMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Files under one label. A tap opens the file; a long press opens its menu, which takes it out of
 * the label.
 */
class LabelFileListActivity : AppCompatActivity(), ThreeDotMenu.OnThreeDotMenuCallback {

    private lateinit var lvLabelFiles: ListView
    private lateinit var txtNoLabelFiles: TextView
    private var files: List<TagsFileInstanceDB> = emptyList()
    /**
     * 0 when the extra is missing; the query then runs with that id.
     */
    private var tagId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_label_file_list)
        tagId = intent.getLongExtra(EXTRA_TAG_ID, 0L)
        findViewById<TextView>(R.id.txtLabelFileListTitle).text =
            intent.getStringExtra(EXTRA_TAG_NAME) ?: getString(R.string.v2_labels)
        findViewById<View>(R.id.imvLabelFileListBack).setOnClickListener { finish() }
        lvLabelFiles = findViewById(R.id.lvLabelFiles)
        txtNoLabelFiles = findViewById(R.id.txtNoLabelFiles)
        lvLabelFiles.setOnItemClickListener { _, _, position, _ ->
            val file = files.getOrNull(position) ?: return@setOnItemClickListener
            ManageFiles.handleFileRedirection(this, file.filePath, "label_file_pressed")
        }
        // Returning true consumes the long press, so the item click listener does not also open
        // the file.
        lvLabelFiles.setOnItemLongClickListener { _, view, position, _ ->
            val file = files.getOrNull(position) ?: return@setOnItemLongClickListener false
            val data = FilesData().apply { title = file.fileTitle; path = file.filePath }
            ThreeDotMenu(this, R.layout.v2_menu_label_file, 4, view, data, file, this).showMenu()
            true
        }
    }

    /**
     * Loading here rather than in onCreate refreshes the list each time the screen returns to the
     * front, for example after an opened file is closed.
     */
    override fun onResume() {
        super.onResume()
        loadFiles()
    }

    private fun loadFiles() {
        lifecycleScope.launch {
            files = withContext(Dispatchers.IO) {
                FileDatabase.getMainInstance(this@LabelFileListActivity).tagsDao().getFilesOfTag(tagId)
            }
            lvLabelFiles.adapter = ArrayAdapter(
                this@LabelFileListActivity,
                android.R.layout.simple_list_item_1,
                files.map { it.fileTitle ?: "" }
            )
            txtNoLabelFiles.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onThreeDotMenuSuccess(isDeleted: Boolean) {
        loadFiles()
    }

    override fun onThreeDotMenuFailed() {}

    companion object {
        const val EXTRA_TAG_ID = "tagId"
        const val EXTRA_TAG_NAME = "tagName"
    }
}
