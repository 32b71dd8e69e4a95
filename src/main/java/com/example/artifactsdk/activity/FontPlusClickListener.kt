/*
 * Forwards every click on its view to the activity's imvFontPlus method.
 */
package com.example.artifactsdk.activity

import android.view.View

class FontPlusClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        this.activity.imvFontPlus()
    }
}
