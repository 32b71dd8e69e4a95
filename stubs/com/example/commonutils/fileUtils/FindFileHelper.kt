/* Stand-in for the maker's common utilities library (com.example.commonutils): finds the documents
   on the device's shared storage, marks the favourites, and publishes the list. */
package com.example.commonutils.fileUtils

import android.content.Context
import android.os.Environment
import android.util.Log
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import kotlin.coroutines.coroutineContext

object FindFileHelper {

    private const val TAG = "FindFileHelper"

    /** Document types the lists show, by lower-case extension. */
    private val EXTENSIONS = setOf(
        "pdf", "doc", "docx", "docm", "dot", "dotx", "dotm", "txt", "rtf", "html", "htm", "epub",
        "xls", "xlsx", "xlsm", "xlsb", "xltx", "xltm", "csv",
        "ppt", "pptx", "pptm", "pps", "ppsx", "pot", "potx", "odt", "ods", "odp"
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var scanJob: Job? = null
    private val allFiles = MutableStateFlow<List<FileObject>>(emptyList())

    /** Every document found by the last finished scan, newest first. Empty before the first scan. */
    @JvmStatic
    val allFilesListStateFlow: StateFlow<List<FileObject>>
        get() = allFiles

    /**
     * Scans the shared storage in the background and publishes the result when done. Returns at
     * once; a scan still running is cancelled and started again.
     */
    @JvmStatic
    fun fetchFileFromStorage(context: Context) {
        synchronized(this) {
            scanJob?.cancel()
            scanJob = scope.launch {
                val root = Environment.getExternalStorageDirectory()
                val found = ArrayList<FileObject>()
                walk(root, found)
                if (!coroutineContext.isActive) return@launch
                found.sortByDescending { it.lastModified }
                markFavourites(context, found)
                Log.d(TAG, "found ${found.size} documents under ${root.absolutePath}")
                allFiles.value = found
            }
        }
    }

    /** Marks the files that are under the favourites label of the labels database. */
    private fun markFavourites(context: Context, found: List<FileObject>) {
        val dao = FileDatabase.getMainInstance(context).tagsDao()
        val tag = dao.getTagByName(DashboardViewHelper.FAVORITES) ?: return
        val paths = dao.getFilesOfTag(tag.id).map { it.filePath }.toSet()
        for (file in found) file.isFavorite = file.path in paths
    }

    private suspend fun walk(folder: File, found: MutableList<FileObject>) {
        val children = folder.listFiles() ?: return
        for (child in children) {
            if (!coroutineContext.isActive) return
            if (child.name.startsWith(".")) continue
            if (child.isDirectory) {
                // App-private folders are skipped; they hold no user documents.
                if (child.name == "Android" && child.parentFile == Environment.getExternalStorageDirectory()) continue
                walk(child, found)
            } else if (child.extension.lowercase(Locale.ROOT) in EXTENSIONS) {
                found.add(FileObject(child.name, child.absolutePath, child.length(), child.lastModified()))
            }
        }
    }
}
