/*
 * Handles the save dialog's open-now button. It logs the press, starts a background
 * file-management job for the saved output, and opens that output in a preview activity. Extras
 * mark the file as coming from the editor and ask for it to open directly. The editor then
 * finishes.
 */
package com.example.artifactsdk.activity

import android.content.DialogInterface
import android.content.Intent

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.arasthel.asyncjob.AsyncJob
import com.selrivio.ads_module.CommonsMultiDexApplication
import com.example.commonutils.ManageFilesBackgroundJob
import com.dalvonex.a1officecloudmodule.utilities.IntentRedirectionConstants

class OpenNowSaveDialogListener(private val activity: DocViewActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AnalyticsHelp.getInstance().logEvent("event_app_editor_view_file_save_dialog_open_now_pressed", null)

        var i: Intent? = null
        try {
            // The preview activity is looked up by name at runtime rather than through a class
            // reference.
            i = Intent(
                activity,
                Class.forName("com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity")
            )
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        val requestCode =
            IntentRedirectionConstants.SAVE_AS_PDF_REQUEST_CODE
        AsyncJob.doInBackground(ManageFilesBackgroundJob(activity, activity.outputPath))


        i!!.putExtra("isDark", CommonsMultiDexApplication.isDark)
        i.putExtra("filePath", activity.outputPath)
        i.putExtra("from_app", true)
        i.putExtra("opened_from", "open_file_dialog_editor")
        i.putExtra("open_directly", true)
        activity.startActivityForResult(i, requestCode)
        // Finishing right after the launch takes the editor off the back stack, so back from the
        // preview skips it.
        activity.finish()
    }
}
