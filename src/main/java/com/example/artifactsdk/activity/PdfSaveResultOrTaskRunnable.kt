/*
 * Runs one of two jobs chosen by classId. A nonzero classId feeds a Callable's outcome into a
 * TaskCompletionSource. classId 0 closes the save progress dialog and reports a PDF save from the
 * status code in result[0], offering OK or Open Now on success.
 */
package com.example.artifactsdk.activity

import android.app.Activity
import android.app.AlertDialog
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable

class PdfSaveResultOrTaskRunnable(
    val classId: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        if (this.classId != 0) run {
            @Suppress("UNCHECKED_CAST")
            val taskCompletionSource = target as TaskCompletionSource<Any?>
            val callable = argument as Callable<*>
            try {
                taskCompletionSource.setResult(callable.call())
            } catch (e: Exception) {
                // The task fails with the same exception before it is rethrown, so anything
                // waiting on the task still gets an outcome.
                taskCompletionSource.setException(e)
                throw RuntimeException(e)
            }
        } else {
            val docViewActivity = target as DocViewActivity
            val result = argument as IntArray
            docViewActivity.progressDialog.hide()
            docViewActivity.progressDialog.dismiss()
            // Only status 0 counts as success. For example, SaveResultListener writing 0 into
            // result[0] leads to this dialog, and any other code leads to the error message.
            if (result[0] == 0) {
                var mContext: Activity? = docViewActivity.mContext
                // When the activity holds no context, the ad module's current activity hosts the
                // dialog.
                if (mContext == null) {
                    mContext = AdHelpMain.currentActivity
                }
                val builder = AlertDialog.Builder(mContext)
                builder.setMessage("The file saved as pdf successfully.")
                // "OK" goes to the rating flow through classId 0. "Open Now" is handled by
                // PdfSavedOpenNowListener.
                builder.setNegativeButton(
                    "OK",
                    PdfSavedOkListener(docViewActivity, 0)
                )
                builder.setPositiveButton(
                    "Open Now",
                    PdfSavedOpenNowListener(docViewActivity)
                )
                builder.show()
            } else {
                docViewActivity.showMessage("There was an error saving the file.")
            }
        }
    }

}
