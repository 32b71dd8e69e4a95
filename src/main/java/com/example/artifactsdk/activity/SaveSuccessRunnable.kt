package com.example.artifactsdk.activity

import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.utilities.rating.RateAppBottomSheetDialog
import com.example.artifactsdk.R

import es.dmoral.toasty.Toasty

// `switch` selects which kind of target this shared runnable serves
class SaveSuccessRunnable(private val target: Any, private val `switch`: Int) : Runnable {

    /**
     * With switch 0 the target is DocViewActivity and the save-success flow runs. The other
     * switches were cut (see below).
     */
    override fun run() {
        when (`switch`) {
            0 -> {
                target as DocViewActivity
                Toasty.success(
                    target,
                    target.resources.getString(R.string.fileDocSaved)
                ).show()
                target.updateUI()

                // After a successful save, the rating sheet is shown under the "RATEAPP" tag.
                RateAppBottomSheetDialog.newInstance(
                    target,
                    "save_flow_completed",
                    false
                ).run {
                    this.show(target.supportFragmentManager, "RATEAPP")
                }
                // This is a global flag, so it affects ad behaviour beyond this screen.
                AdHelpMain.ADS_ON_RESUME_ENABLED = false
            }
            // Other switches cut: they named the help-chat library's internals (ArticleRatingView.b_2).
        }
    }

}
