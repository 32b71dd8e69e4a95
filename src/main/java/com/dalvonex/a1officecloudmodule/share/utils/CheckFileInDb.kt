package com.dalvonex.a1officecloudmodule.share.utils

import android.os.AsyncTask
import com.dalvonex.a1officecloudmodule.database.service.ShareFileService

/** Whether a link for a file of this name was stored before; the answer goes to onPostExecute. */
class CheckFileInDb(
    private val service: ShareFileService,
    private val fileName: String,
    private val listener: AsyncTaskListener
) : AsyncTask<Void, Void, Boolean>() {
    override fun doInBackground(vararg params: Void?) = service.isFileShared(fileName)

    override fun onPostExecute(result: Boolean) = listener.onPostExecute(result)
}
