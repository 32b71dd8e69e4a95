package com.dalvonex.a1officecloudmodule.share.utils

import android.os.AsyncTask
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails
import com.dalvonex.a1officecloudmodule.database.service.ShareFileService
import com.dalvonex.a1officecloudmodule.share.ShareHelper

/** Stores the link the share server gave for this file and user, then shows it. */
class SaveFileInDb(
    private val service: ShareFileService,
    private val details: ShareFileDetails
) : AsyncTask<Void, Void, Long>() {
    override fun doInBackground(vararg params: Void?) = service.saveShareFile(details)

    override fun onPostExecute(result: Long) {
        details.sharable_link?.let { ShareHelper.onShareLinkAvailable(it) }
    }
}
