package com.example.artifactsdk.activity

import java.util.concurrent.Callable

/**
 * Runs after the rewarded ad of the edit dialog opened from save. It holds no activity, so it has
 * nothing to do and returns null.
 */
class EditFileDismissAction : Callable<Any?> {
    override fun call(): Any? {
        return null
    }
}
