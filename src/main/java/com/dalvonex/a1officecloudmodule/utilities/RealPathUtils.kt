package com.dalvonex.a1officecloudmodule.utilities

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a uri handed to the app into a file path it can open.
 */
object RealPathUtils {

    /**
     * The file system path behind uri, or null when the provider does not expose one. Handles
     * file uris, the external-storage, downloads and media document providers, and media store
     * content uris.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val split = docId.split(":")
                    if ("primary".equals(split[0], ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory().toString() +
                                if (split.size > 1) "/" + split[1] else ""
                    }
                    return null
                }
                "com.android.providers.downloads.documents" -> {
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id
                    )
                    return getDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val split = docId.split(":")
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    return getDataColumn(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                }
            }
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        return null
    }

    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        try {
            context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex("_data")
                        if (index >= 0) return cursor.getString(index)
                    }
                }
        } catch (e: Exception) {
            // Providers that do not know the _data column throw; the caller then copies the file.
        }
        return null
    }

    /**
     * Copies the content behind uri into the app cache and returns the copy's path. The copy keeps
     * the display name when the provider gives one and ends with extension (".pdf", ...).
     */
    @JvmStatic
    fun copyFileIntoTemp(context: Context, uri: Uri?, extension: String): String {
        var name = "temp_file_" + System.currentTimeMillis()
        if (uri != null) {
            try {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0 && cursor.moveToFirst()) {
                        val displayName = cursor.getString(index)
                        if (!displayName.isNullOrEmpty()) name = File(displayName).nameWithoutExtension
                    }
                }
            } catch (e: Exception) {
            }
        }
        val tempFile = File(context.cacheDir, name + extension)
        if (uri != null) {
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(tempFile).use { output -> input.copyTo(output) }
            }
        }
        return tempFile.absolutePath
    }
}
