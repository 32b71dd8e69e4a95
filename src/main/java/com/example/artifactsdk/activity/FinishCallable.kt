/*
 * Callable that finishes the given DocViewActivity and returns null.
 */
package com.example.artifactsdk.activity

import java.util.concurrent.Callable

internal class FinishCallable(private val activity: DocViewActivity) : Callable<Any?> {
    override fun call(): Any? {
        activity.finish()
        return null
    }
}
