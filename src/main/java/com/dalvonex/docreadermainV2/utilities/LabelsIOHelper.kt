package com.dalvonex.docreadermainV2.utilities

import com.selrivio.utilities.model.FilesData
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Puts files under labels and takes them out again. The database work runs on the IO dispatcher,
 * so these calls return at once.
 */
class LabelsIOHelper(private val fileDatabase: FileDatabase) {

    /** Adds the file to the label, creating the label on first use. A file is added only once. */
    fun addFileToLabel(labelName: String, filesData: FilesData) {
        val path = filesData.path ?: return
        val title = filesData.title
        CoroutineScope(Dispatchers.IO).launch {
            val dao = fileDatabase.tagsDao()
            var tag = dao.getTagByName(labelName)
            if (tag == null) {
                val id = dao.insertTag(TagData(null, labelName, DEFAULT_TAG_HEX, DEFAULT_TAG_TEXT_HEX))
                tag = TagData(id, labelName, DEFAULT_TAG_HEX, DEFAULT_TAG_TEXT_HEX)
            }
            if (dao.getFileInTag(tag.id, path) == null) {
                dao.insertTagFile(TagsFileInstanceDB(null, tag.id, labelName, title, path))
            }
        }
    }

    /** Takes the file out of the label (the favourites label unless another is named). */
    fun removeFileFromLabel(filesData: FilesData, labelName: String = DashboardViewHelper.FAVORITES) {
        val path = filesData.path ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = fileDatabase.tagsDao()
            val tag = dao.getTagByName(labelName) ?: return@launch
            dao.deleteFileFromTag(tag.id, path)
        }
    }

    companion object {
        const val DEFAULT_TAG_HEX = "#E3F2FD"
        const val DEFAULT_TAG_TEXT_HEX = "#1565C0"
    }
}
