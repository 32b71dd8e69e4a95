/*
 * Runs the wrapped callable, discards whatever it returns, and always yields null.
 */
package com.example.artifactsdk.activity

import java.util.concurrent.Callable

internal class CallThenNullCallable(private val callable: Callable<*>) : Callable<Any?> {

    override fun call(): Any? {
        callable.call()
        return null
    }

}
