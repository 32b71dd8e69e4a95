/*
 * Click handler that reports "overlay" and toggles the overlay document view between GONE and
 * VISIBLE.
 */
package com.example.artifactsdk.activity

import android.view.View

class OverlayClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("overlay")
        // INVISIBLE counts as shown here, so a click makes it GONE.
        if (activity.mOverlayDocument.visibility == View.GONE) {
            activity.mOverlayDocument.visibility = View.VISIBLE
        } else {
            activity.mOverlayDocument.visibility = View.GONE
        }
    }
}
