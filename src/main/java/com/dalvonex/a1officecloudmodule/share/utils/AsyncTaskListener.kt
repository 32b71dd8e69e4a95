package com.dalvonex.a1officecloudmodule.share.utils

/** Told by the share-link database tasks what they found. */
interface AsyncTaskListener {
    fun onPostExecute(success: Boolean)
    fun onProgressUpdated()
    fun onShareLinkAvailable(link: String)
}
