/*
 * Singleton that finds a stored share link for one file and the signed-in user, and publishes it.
 * Callers set activityReference, filePath and shareListenerAdapter before init(), because later
 * steps read these lateinit fields. init() gets FirebaseAuth and calls updateUserLogin() only when
 * a user exists. updateUserLogin() runs CheckFileInDb with this helper as its listener, and
 * onPostExecute() then runs FetchFileFromDb or reports through shareListenerAdapter that no link
 * exists. A link reaching onShareLinkAvailable() goes out through shareFileLink.
 */
package com.dalvonex.a1officecloudmodule.share

import android.app.Activity
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.dalvonex.a1officecloudmodule.database.service.ShareFileService
import com.dalvonex.a1officecloudmodule.share.listeners.ShareListenerAdapter
import com.dalvonex.a1officecloudmodule.share.utils.AsyncTaskListener
import com.dalvonex.a1officecloudmodule.share.utils.CheckFileInDb
import com.dalvonex.a1officecloudmodule.share.utils.FetchFileFromDb
import com.utils.SingleLiveData
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

object ShareHelper : AsyncTaskListener {

    val TAG = javaClass.name

    /**
     * Read through get() on each lookup, so the value may be null if the screen is gone; it is
     * passed to ShareFileService as it is.
     */
    lateinit var activityReference: WeakReference<Activity?>
    /**
     * Only the file's last path segment is used as the lookup key, so two paths with the same file
     * name share one key.
     */
    lateinit var filePath: String

    /**
     * Observers of this field receive each link that onShareLinkAvailable() sets.
     */
    val shareFileLink = SingleLiveData<String>()

    lateinit var userId:String
    lateinit var firebaseAuth: FirebaseAuth
    var user: FirebaseUser? = null

    lateinit var shareListenerAdapter: ShareListenerAdapter

    @JvmStatic
    fun logEvent(tag: String, description: HashMap<String, *>?) {
        AnalyticsHelp.getInstance()?.logEvent(tag, description)
    }

    /**
     * The user!! calls throw if both user and firebaseAuth.currentUser are null; init() only calls
     * this method when one of them is non-null.
     */
    fun updateUserLogin() {
        if (user != null)
            userId = user!!.uid
        else {
            user = firebaseAuth.currentUser
            userId = user!!.uid
        }

        val shareFileService = ShareFileService(activityReference.get())
        val filename = File(filePath).name
        CheckFileInDb(shareFileService, filename, this).execute()
    }

    /**
     * Starts the link lookup for the screen that has set activityReference and filePath. A link
     * belongs to a user, so without one signed in there is none to look up (sharing the file
     * itself still works).
     */
    fun init() {
        firebaseAuth = FirebaseAuth.getInstance()
        if (user != null || firebaseAuth.currentUser != null) updateUserLogin()
    }

    /**
     * True leads to a second lookup by the same file name plus userId; false goes straight to
     * onNoShareLinkFound().
     */
    override fun onPostExecute(success: Boolean) {

        if (success) {
            val shareFileService = ShareFileService(activityReference.get())
            val filename = File(filePath).name
            FetchFileFromDb(
                shareFileService,
                filename,
                userId, this
            ).execute()
        } else
            shareListenerAdapter.onNoShareLinkFound()
    }

    override fun onProgressUpdated() {
        TODO("Not yet implemented")
    }

    override fun onShareLinkAvailable(link: String) {
        shareFileLink.value = link
    }

}
