/*
 * A callable that does nothing and always returns null.
 */
package com.example.artifactsdk.activity

import java.util.concurrent.Callable

internal class NullCallable : Callable<Any?> {

    override fun call(): Any? {
        return null
    }

}
