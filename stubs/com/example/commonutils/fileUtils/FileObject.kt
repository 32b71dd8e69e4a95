/* Stand-in for the maker's common utilities library (com.example.commonutils): one document found
   on the device. */
package com.example.commonutils.fileUtils

import com.selrivio.utilities.model.FilesData

/**
 * title is the file name, path the full path, size in bytes and lastModified in milliseconds.
 * isFavorite is set by the screens that know the favourites label.
 */
class FileObject(
    var title: String,
    var path: String,
    var size: Long = 0L,
    var lastModified: Long = 0L,
    var isFavorite: Boolean = false
) {

    /** The same file in the form the menus and label code take. */
    fun convertToFilesDataClass(): FilesData {
        val data = FilesData()
        data.title = title
        data.path = path
        return data
    }
}
