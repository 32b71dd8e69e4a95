/*
 * Listener base class with an empty default, so subclasses override only the callbacks they need.
 */
package com.dalvonex.a1officecloudmodule.share.listeners

open class ShareListenerAdapter {
    open fun onNoShareLinkFound() {

    }
}
