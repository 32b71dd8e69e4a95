/*
 * Runnable that calls the activity's updateUI when it runs.
 */
package com.example.artifactsdk.activity

internal class UpdateUiRunnable(private val activity: DocViewActivity) : Runnable {
    override fun run() {
        activity.updateUI()
    }
}
