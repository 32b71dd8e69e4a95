package com.dalvonex.a1officecloudmodule.share.utils

import android.os.AsyncTask
import com.dalvonex.a1officecloudmodule.database.service.ShareFileService

/** The stored link of this file for this user: shown when there is one, else "none found". */
class FetchFileFromDb(
    private val service: ShareFileService,
    private val fileName: String,
    private val userId: String,
    private val listener: AsyncTaskListener
) : AsyncTask<Void, Void, String?>() {
    override fun doInBackground(vararg params: Void?) = service.getShareLink(fileName, userId)

    override fun onPostExecute(result: String?) {
        if (result != null) listener.onShareLinkAvailable(result) else listener.onPostExecute(false)
    }
}
