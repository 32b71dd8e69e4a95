package com.selrivio.ads_module.ads.control

import java.util.concurrent.Callable

/**
 * Passing this makes the yes listeners take their callable path, so the activity is not finished.
 */
class EmptyCallable : Callable<Any?> {

    override fun call(): Any? {
        // Only touches the AdHelpMain object; nothing else is done.
        AdHelpMain
        return null
    }
}
