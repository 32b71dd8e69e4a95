package com.dalvonex.a1officecloudmodule.utilities

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.text.DecimalFormat
import java.util.Locale

object Utils {

    /**
     * MIME type of the uri: asked of the content resolver for content uris, otherwise taken from
     * the file extension. Falls back to "*&#47;*" when nothing is known.
     */
    @JvmStatic
    fun getMimeType(uri: Uri, context: Context?): String {
        var mimeType: String? = null
        if (ContentResolver.SCHEME_CONTENT == uri.scheme && context != null) {
            mimeType = context.contentResolver.getType(uri)
        } else {
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            if (extension != null && extension.isNotEmpty()) {
                mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
            }
        }
        return mimeType ?: "*/*"
    }

    /**
     * Human readable size, e.g. 1536 gives "1.5 KB".
     */
    @JvmStatic
    fun getFileSize(size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt().coerceAtMost(units.size - 1)
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }
}
