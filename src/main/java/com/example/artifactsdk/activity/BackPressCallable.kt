/*
 * Wraps the activity's backPressRedirection in a Callable that always returns null.
 */
package com.example.artifactsdk.activity

import java.util.concurrent.Callable

internal class BackPressCallable(private val activity: DocViewActivity) : Callable<Any?> {
    override fun call(): Any? {
        activity.backPressRedirection()
        return null
    }
}
