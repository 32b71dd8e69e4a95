package com.example.artifactsdk.activity

import android.view.View

class DocViewActivityExternalSyntheticLambda3(
    val activity: DocViewActivity
) : View.OnClickListener {
    /**
     * Calls imvSelectFont, the same target as DocViewActivityExternalSyntheticLambda4.
     */
    override fun onClick(view: View) {
        this.activity.imvSelectFont()
    }
}
