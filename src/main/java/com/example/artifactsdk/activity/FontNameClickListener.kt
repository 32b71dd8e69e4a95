package com.example.artifactsdk.activity

import android.view.View

class FontNameClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    /**
     * Calls imvSelectFont, the same target as FontDropDownClickListener.
     */
    override fun onClick(view: View) {
        this.activity.imvSelectFont()
    }
}
