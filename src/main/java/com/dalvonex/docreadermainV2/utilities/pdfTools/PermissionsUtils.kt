package com.dalvonex.docreadermainV2.utilities.pdfTools

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.hbisoft.pickit.PickiT

object PermissionsUtils {

    /**
     * True when the app may read the user's files: "all files access" from Android 11 on,
     * the storage permission before.
     */
    @JvmStatic
    fun checkPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * True when PickiT can turn uri into a file path: a content or file uri, and a PickiT ready to
     * resolve it.
     */
    @JvmStatic
    fun checkPickitUrl(pickiT: PickiT?, uri: Uri?): Boolean {
        if (pickiT == null || uri == null) return false
        val scheme = uri.scheme ?: return false
        return scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true) ||
                scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)
    }

    /**
     * Used when a uri could not be read: keeps read access to it when the provider grants that,
     * otherwise (Android 11 on) sends the user to the "all files access" setting.
     */
    @JvmStatic
    fun getUriPermission(uri: Uri?, activity: Activity?) {
        if (activity == null) return
        if (uri != null) {
            try {
                activity.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                return
            } catch (e: SecurityException) {
                // The provider gives no lasting permission; fall through to the settings screen.
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivity(intent)
            } catch (e: Exception) {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        }
    }
}
