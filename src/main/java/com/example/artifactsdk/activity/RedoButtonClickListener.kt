/*
 * Forwards a click to the activity's redo action, imvRedo.
 */
package com.example.artifactsdk.activity

import android.view.View

class RedoButtonClickListener(val activity: DocViewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.imvRedo()
    }
}
