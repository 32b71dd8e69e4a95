/*
 * With callerId 0 the click handles save-as on a DocViewActivity. Premium users get the document
 * written as a PDF under the first free testFile name on a background thread, and others see the
 * edit-file dialog. Any other callerId treats the target as a ProfileFragment. It shows a logout
 * confirmation when the play_services_enabled resource is true and otherwise only logs an error.
 */
package com.example.artifactsdk.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.artifex.solib.FileUtils
import com.selrivio.subs_module.model.ProUserData
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment
import com.dalvonex.docreadermain.app.ui.control.SignOutDialogListener

import java.io.File

internal class SaveAsOrLogoutClickListener(
    private val target: Any,
    private val callerId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (callerId) {
            0 -> {
                val activity = target as DocViewActivity
                // 0 marks save-as, while the save-as-PDF click in
                // SaveAsPdfOrRemoveAdsClickListener sets 1.
                activity.whatSelected = 0
                activity.callEvents("save_as")
                if (ProUserData.isPremium) {
                    if (activity.mDocumentView != null) {
                        // The target is beside the source file, e.g. /docs/a.docx gives
                        // /docs/testFile.pdf, or the first free /docs/testFile (1).pdf, (2), ...
                        // A document with no path (opened from a content uri) saves into the app's
                        // files, as save as PDF does.
                        val folder = (File(activity.filePath).parentFile ?: activity.filesDir).path
                        var path = folder + "/" + "testFile.pdf"
                        var number = 1
                        while (FileUtils.fileExists(path)) path = folder + "/" + "testFile (" + number++ + ").pdf"
                        if (FileUtils.fileExists(path)) {
                            activity.showMessage("The file $path already exists")
                        } else {
                            // The handler uses the main looper, so anything the runnable posts to
                            // it runs on the UI thread.
                            val mHandler = Handler(Looper.getMainLooper())
                            // A one-element array gives the worker thread and its posted callbacks
                            // one shared, mutable finish value, starting at 0.
                            val finish = intArrayOf(0)
                            Thread(
                                SaveAsPdfRunnable(
                                    activity,
                                    path,
                                    finish,
                                    mHandler
                                )
                            ).start()
                        }
                    }
                    // This runs right after the thread is started, not after the save finishes,
                    // and it also runs when mDocumentView is null.
                    activity.runOnUiThread(Thread { activity.updateUI() })
                } else {
                    activity.showEditFileDialog(
                        activity.mContext,
                        activity.placementId,
                        "save_as",
                        "To save your document as pdf",
                        EditDialogCallback()
                    )
                }
            }
            else -> {
                val fragment = target as ProfileFragment
                if (fragment.resources.getBoolean(R.bool.play_services_enabled)) {
                    val fragmentActivity = fragment.activity
                    // A detached fragment has no activity, so no dialog appears.
                    if (fragmentActivity != null) {
                        val builder = AlertDialog.Builder(fragmentActivity)
                        builder.setTitle(R.string.logout)
                        builder.setMessage(R.string.confirm_logout)
                        // Only the yes button has an action, a SignOutDialogListener built with
                        // the host activity and fragment; NO has a null listener, which just
                        // dismisses the dialog.
                        builder.setPositiveButton(
                            R.string.yes,
                            SignOutDialogListener(fragmentActivity, fragment)
                        )
                        builder.setNegativeButton("NO", null)
                        builder.show()
                    }
                } else {
                    Log.e("SettingsFragment", "play services not enabled - logout not supported")
                }
            }
        }
    }
}
