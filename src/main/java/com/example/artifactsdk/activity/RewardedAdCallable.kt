package com.example.artifactsdk.activity

import java.util.concurrent.Callable

/**
 * Rewarded-ad callback of the edit dialog: runs the wrapped callable and returns null.
 */
class RewardedAdCallable(val callable: Callable<*>) : Callable<Any?> {
    override fun call(): Any? {
        return CallThenNullCallable(callable).call()
    }
}
