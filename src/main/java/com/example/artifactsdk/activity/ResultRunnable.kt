package com.example.artifactsdk.activity

import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.utilities.rating.RateAppBottomSheetDialog
import com.example.artifactsdk.R
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView

import es.dmoral.toasty.Toasty

// `switch` selects which kind of target this shared runnable serves
class ResultRunnable(private val target: Any, private val `switch`: Int) : Runnable {

    /**
     * With switch 0 the target is DocViewActivity and the save-success flow runs. Any other value
     * expects ArticleRatingView.b_2.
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
            else -> {
                target as ArticleRatingView.b_2
                // The animation plays only while c is set, and e is set before it starts.
                if (target.c) {
                    target.e = true
                    target.run {
                        a.a.apply {
                            // Plays once at normal speed over the first 40% of the animation, from
                            // progress 0.0 to 0.4.
                            repeatCount = 0
                            speed = 1.0f
                            setMinAndMaxProgress(0.0f, 0.4f)
                            playAnimation()
                        }
                    }

                }
            }
        }
    }

}
