/*
 * Starts an activity for a result from the given DocViewActivity, finishes that activity only when
 * the action is "closeClick", and always returns null.
 */
package com.example.artifactsdk.activity

import android.content.Intent

import java.util.concurrent.Callable

internal class ActivityResultCallable(
    private val activity: DocViewActivity,
    private val intent: Intent,
    private val requestCode: Int,
    private val action: String
) : Callable<Any?> {
    override fun call(): Any? {
        activity.startActivityForResult(intent, requestCode)
        if (action == "closeClick") {
            activity.finish()
        }
        return null
    }
}
