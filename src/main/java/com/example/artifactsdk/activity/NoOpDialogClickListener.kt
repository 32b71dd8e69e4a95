package com.example.artifactsdk.activity

import android.content.DialogInterface

/**
 * This holds no state, so one instance can serve any dialog.
 */
class NoOpDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Nothing to do; the button only closes the dialog.
    }
}
