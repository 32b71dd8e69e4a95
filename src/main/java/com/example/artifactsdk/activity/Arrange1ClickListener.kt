/*
 * Click handler that only forwards "arrange1" to the activity's callEvents.
 */
package com.example.artifactsdk.activity

import android.view.View

class Arrange1ClickListener(
    val activity: DocViewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        this.activity.callEvents("arrange1")
    }
}
