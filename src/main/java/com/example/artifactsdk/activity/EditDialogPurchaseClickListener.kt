/*
 * Logs the purchase click event for the editor premium dialog, closes and clears the edit dialog,
 * then opens the paywall with the stored source and placement.
 */
package com.example.artifactsdk.activity

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.selrivio.subs_module.model.ProUserData
import com.google.firebase.perf.util.Clock

class EditDialogPurchaseClickListener(
    val activity: DocViewActivity,
    val hostActivity: FragmentActivity,
    val paywallSource: String,
    val paywallPlacement: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        Clock.getInstance()
        Clock.executeLogEvent(
            "event_app_editor_premium_dialog_purchase_click_" + activity.fileExt, "DocViewActivityArtifact", "SHOW"
        )
        try {
            val editFileDialog = activity.editFileDialog
            if (editFileDialog != null) {
                editFileDialog.dismiss()
                activity.editFileDialog = null
            }
        } catch (e: Exception) {
        }
        // This runs even when there was no dialog or dismiss threw, because the catch above
        // swallows the error.
        ProUserData.openPaywall(hostActivity, paywallSource, paywallPlacement, null, null)
    }
}
