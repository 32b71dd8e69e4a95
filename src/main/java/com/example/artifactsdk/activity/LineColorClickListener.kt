/*
 * Click handler that reports "line_color" and shows a dialog that lists red, green and blue.
 */
package com.example.artifactsdk.activity

import android.app.AlertDialog
import android.view.View

class LineColorClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callEvents("line_color")
        val mContext = activity.mContext
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Line Color")
        // LineColorPickListener receives the picked index: 0 for red, 1 for green, 2 for blue.
        builder.setItems(
            arrayOf("red", "green", "blue"),
            LineColorPickListener(activity, mContext)
        )
        builder.create().show()
    }
}
