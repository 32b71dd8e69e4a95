/*
 * On click, builds a GET_CONTENT intent aimed at the external storage root, typed by the MIME type
 * derived from that URI. It then starts the picker for a result with request code 1, which the
 * activity has to handle.
 */
package com.example.artifactsdk.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View

import com.dalvonex.a1officecloudmodule.utilities.Utils

class OpenFileClickListener(private val myActivity: DocViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val storageRoot = Environment.getExternalStorageDirectory().toString() + "/"
        val fileIntent = Intent()
        fileIntent.action = Intent.ACTION_GET_CONTENT
        val uri = Uri.parse(storageRoot)

        fileIntent.setDataAndType(uri, Utils.getMimeType(uri, myActivity.mContext))
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        myActivity.startActivityForResult(fileIntent, 1)

    }
}
