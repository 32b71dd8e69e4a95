package com.example.artifactsdk.activity

import android.view.View

/** Consumes the click without doing anything. */
internal class ConsumeClickListener : View.OnClickListener {
    /**
     * Registering any listener marks the view clickable, so taps stop at this view.
     */
    override fun onClick(v: View?) {
    }
}
