/*
 * Keeps the label list in step with the main FileDatabase. loadLabels reads every tag and its file
 * count on the IO dispatcher, keeps the tags in labels and shows one formatted row per tag. It
 * runs on each onResume, after a new label is saved and after the three-dot menu reports success,
 * so renames and deletes appear at once. Taps and long presses look up the tag at the same
 * position in labels, which holds the tags in the order their rows were built.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.util.Clock
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity
import com.dalvonex.docreadermainV2.custom.pdfTools.ThreeDotMenu
import com.dalvonex.docreadermainV2.utilities.LabelsIOHelper
import com.dalvonex.docreadermain.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's labels with the number of files under each; a label opens its files, a long press
 * its menu (rename, delete), and "New label" makes one.
 */
class LabelActivity : AppCompatActivity(), ThreeDotMenu.OnThreeDotMenuCallback {

    private lateinit var lvLabels: ListView
    private lateinit var txtNoLabels: TextView
    /**
     * Tags of the last query, in row order. It is empty until the first load finishes, so
     * getOrNull makes taps before then do nothing.
     */
    private var labels: List<TagData> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_label)
        findViewById<View>(R.id.imvLabelBack).setOnClickListener { finish() }
        lvLabels = findViewById(R.id.lvLabels)
        txtNoLabels = findViewById(R.id.txtNoLabels)
        lvLabels.setOnItemClickListener { _, _, position, _ ->
            val label = labels.getOrNull(position) ?: return@setOnItemClickListener
            Clock.executeLogEvent("event_app_labels_label_pressed", "LabelActivity", "label_tapped")
            val intent = Intent(this, LabelFileListActivity::class.java)
            // A tag without an id is sent as 0L.
            intent.putExtra(LabelFileListActivity.EXTRA_TAG_ID, label.id ?: 0L)
            intent.putExtra(LabelFileListActivity.EXTRA_TAG_NAME, label.tagName)
            startActivity(intent)
        }
        lvLabels.setOnItemLongClickListener { _, view, position, _ ->
            val label = labels.getOrNull(position) ?: return@setOnItemLongClickListener false
            // The menu gets the tag itself, and its outcome comes back through
            // onThreeDotMenuSuccess or onThreeDotMenuFailed.
            ThreeDotMenu(this, R.layout.v2_menu_label, view, label, this).showMenu()
            // Returning true consumes the long press, so the item click does not fire as well.
            true
        }
        findViewById<View>(R.id.txtNewLabel).setOnClickListener { askNewLabel() }
    }

    private fun askNewLabel() {
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(R.string.v2_new_label)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // A blank or whitespace-only name is dropped without any message.
                if (name.isNotEmpty()) lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        val dao = FileDatabase.getMainInstance(this@LabelActivity).tagsDao()
                        // A name already in use is not inserted again; for example, " Work " trims
                        // to "Work", and if that tag exists the list only reloads unchanged.
                        if (dao.getTagByName(name) == null) {
                            // A new label gets the same default colours that LabelsIOHelper gives
                            // labels it creates.
                            dao.insertTag(TagData(null, name, LabelsIOHelper.DEFAULT_TAG_HEX, LabelsIOHelper.DEFAULT_TAG_TEXT_HEX))
                        }
                    }
                    // This runs after withContext returns, back on the main thread, so the reload
                    // sees the inserted row.
                    loadLabels()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * A rename and a delete are both handled by a full reload; isDeleted is not needed.
     */
    override fun onThreeDotMenuSuccess(isDeleted: Boolean) {
        loadLabels()
    }

    override fun onThreeDotMenuFailed() {}

    override fun onResume() {
        super.onResume()
        // Reloading here also picks up label changes made while this screen was hidden.
        loadLabels()
    }

    private fun loadLabels() {
        lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                val dao = FileDatabase.getMainInstance(this@LabelActivity).tagsDao()
                // labels is replaced before the rows are built, so the click handlers index the
                // same list the new rows come from.
                labels = dao.getAllTags()
                labels.map { label ->
                    getString(R.string.v2_label_row, label.tagName, dao.countFilesOfTag(label.id))
                }
            }
            // Each load sets a new adapter rather than updating the old one.
            lvLabels.adapter = ArrayAdapter(this@LabelActivity, android.R.layout.simple_list_item_1, rows)
            // The empty-state text shows only when the query returned no tags.
            txtNoLabels.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
