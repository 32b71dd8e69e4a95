package com.example.artifactsdk.activity

import java.util.concurrent.Callable

// Task that yields no result
class NoResultCallable : Callable<Any?> {
    /**
     * Always returns null, so callers get no value from this task.
     */
    override fun call(): Any? {
        return null
    }
}
