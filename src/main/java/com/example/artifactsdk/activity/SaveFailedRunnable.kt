/*
 * Shows an error toast with the not-saved string resource, then calls the activity's updateUI so
 * its state is refreshed.
 */
package com.example.artifactsdk.activity

import com.example.artifactsdk.R

import es.dmoral.toasty.Toasty

class SaveFailedRunnable(private val activity: DocViewActivity) : Runnable {
    override fun run() {
        Toasty.error(
            activity,
            activity.resources.getString(R.string.filenotDocSaved)
        ).show()
        activity.updateUI()
    }
}
