/*
 * Click handler that only delegates to the activity's imvFontMinus.
 */
package com.example.artifactsdk.activity

import android.view.View

class FontMinusClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        this.activity.imvFontMinus()
    }
}
