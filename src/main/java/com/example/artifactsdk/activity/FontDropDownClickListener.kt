package com.example.artifactsdk.activity

import android.view.View

class FontDropDownClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    /**
     * Calls imvSelectFont, the same target as FontNameClickListener.
     */
    override fun onClick(view: View) {
        this.activity.imvSelectFont()
    }
}
