/*
 * Applies the line colour picked in a dialog to the document view and its toolbar icon, then logs
 * the event and refreshes the UI.
 */
package com.example.artifactsdk.activity

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.util.Log
import androidx.core.content.ContextCompat

class LineColorPickListener(val activity: DocViewActivity, val context: DocViewActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val mDocumentView = activity.mDocumentView
        if (mDocumentView != null) {
            // which indexes both colors and colorsToShow, so the two arrays must line up and hold
            // at least which+1 entries.
            mDocumentView.setLineColor(activity.colors[which])
            try {
                activity.imgLineColor.setColorFilter(
                    ContextCompat.getColor(context, activity.colorsToShow[which]),
                    PorterDuff.Mode.SRC_IN
                )
            } catch (e: Exception) {
                Log.e("error-->>", e.toString())
            }
        }
        activity.callEvents("line_color")
        // These steps run even when mDocumentView is null.
        activity.runOnUiThread(Thread(UpdateUiRunnable(activity)))
    }
}
