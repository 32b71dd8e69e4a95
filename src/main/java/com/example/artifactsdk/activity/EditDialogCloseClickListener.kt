/*
 * Logs the editor premium dialog close event, then dismisses the activity's edit dialog and clears
 * the field.
 */
package com.example.artifactsdk.activity

import android.view.View
import com.google.firebase.perf.util.Clock

class EditDialogCloseClickListener(val activity: DocViewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        Clock.getInstance()
        // The event name ends with fileExt, so a fileExt of pdf gives a name ending in _close_pdf.
        Clock.executeLogEvent(
            "event_app_editor_premium_dialog_close_" + activity.fileExt, "DocViewActivityArtifact", "SHOW"
        )
        try {
            val editFileDialog = activity.editFileDialog
            // If dismiss throws, the field keeps its dialog.
            if (editFileDialog != null) {
                editFileDialog.dismiss()
                activity.editFileDialog = null
            }
        } catch (e: Exception) {
        }
    }
}
