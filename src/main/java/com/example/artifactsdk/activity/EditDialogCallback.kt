package com.example.artifactsdk.activity

import java.util.concurrent.Callable

/**
 * Runs after the rewarded ad of the edit dialog opened from share, print or save-as. It holds no
 * activity, so it has nothing to do and returns null.
 */
class EditDialogCallback : Callable<Any?> {
    override fun call(): Any? {
        return null
    }
}
