package com.example.artifactsdk.activity

import android.net.Uri

import androidx.core.content.FileProvider

import com.dalvonex.a1officecloudmodule.share.ShareFileHelper

import java.io.File

// `switch` selects which kind of target and argument this shared runnable serves
class ShareAfterSaveRunnable(private val `switch`: Int, private val target: Any, private val argument: Any) :
    Runnable {

    /**
     * With switch 0 the target's file is shared if argument[0] is 0, and an error is shown
     * otherwise. The other switches were cut (see below).
     */
    override fun run() {
        when (`switch`) {
            0 -> {
                target as DocViewActivity
                argument as IntArray
                if (argument[0] == 0) {
                    // The authority is the package name plus ".provider", so it must match the
                    // FileProvider declared for this app.
                    val uri: Uri = FileProvider.getUriForFile(
                        target.mContext,
                        target.applicationContext.packageName + ".provider",
                        File(target.filePath)
                    )
                    ShareFileHelper.getInstance().shareFile(
                        target.mContext,
                        File(target.filePath).name,
                        File(target.filePath).absolutePath,
                        uri
                    )
                } else {
                    target.showMessage("There was an error while sharing the file.")
                }
            }

            // Other switches cut: they named Firebase internals (DelegatingScheduledFuture.Completer).
        }
    }

}
