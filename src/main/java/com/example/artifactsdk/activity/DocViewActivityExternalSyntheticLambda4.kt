package com.example.artifactsdk.activity

import android.view.View

class DocViewActivityExternalSyntheticLambda4(
    val activity: DocViewActivity
) : View.OnClickListener {
    /**
     * Calls imvSelectFont, the same target as DocViewActivityExternalSyntheticLambda3.
     */
    override fun onClick(view: View) {
        this.activity.imvSelectFont()
    }
}
