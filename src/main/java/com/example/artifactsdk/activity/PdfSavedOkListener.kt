/*
 * Handles the OK button of the PDF-saved dialog. For classId 0 it logs an analytics event and
 * shows the rate-app bottom sheet over the DocViewActivity.
 */
package com.example.artifactsdk.activity

import android.content.DialogInterface
import android.view.KeyEvent
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.utilities.rating.RateAppBottomSheetDialog

/**
 * classId 0 expects a DocViewActivity. Other classIds were cut: they named the help-chat
 * library's internals (an R8 lambda of BeaconCustomFieldDateView).
 */
class PdfSavedOkListener(
    val target: KeyEvent.Callback,
    val classId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // Any other classId does nothing.
        if (this.classId == 0) {
            val docViewActivity: DocViewActivity = target as DocViewActivity
            AnalyticsHelp.Companion.getInstance()
                .logEvent("event_app_editor_view_file_save_dialog_ok_pressed", null)
            RateAppBottomSheetDialog.Companion.newInstance(
                docViewActivity,
                "save_as_pdf_flow_completed",
                false
            ).show(docViewActivity.getSupportFragmentManager(), "RATEAPP")
            // Resume ads are switched off once the rating sheet is shown. The flag is a global on
            // AdHelpMain, so it stays off for every activity until it is set again.
            AdHelpMain.ADS_ON_RESUME_ENABLED = false
        }
    }


}
