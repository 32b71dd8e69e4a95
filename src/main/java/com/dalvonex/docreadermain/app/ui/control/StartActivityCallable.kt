/*
 * Wraps fragment.startActivity(intent) in a Callable, so AdHelpMain.showInterAndRedirect can run
 * it when it redirects; call returns null.
 */
package com.dalvonex.docreadermain.app.ui.control

import android.content.Intent
import androidx.fragment.app.Fragment
import java.util.concurrent.Callable

internal class StartActivityCallable(private val fragment: Fragment, private val intent: Intent) :
    Callable<Any?> {
    @Throws(Exception::class)
    override fun call(): Any? {
        fragment.startActivity(intent)
        return null
    }
}
