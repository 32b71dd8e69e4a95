package com.example.artifactsdk.activity

import android.view.View

class OverlayClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val docViewActivity = this.activity
        docViewActivity.callEvents("overlay")
        // Only GONE switches to VISIBLE; VISIBLE and INVISIBLE both switch to GONE.
        if (docViewActivity.mOverlayDocument.visibility == View.GONE) {
            docViewActivity.mOverlayDocument.visibility = View.VISIBLE
        } else {
            docViewActivity.mOverlayDocument.visibility = View.GONE
        }
    }
}
