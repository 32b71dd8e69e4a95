/* Stand-in for the Adapty SDK (com.adapty.utils.ResultCallback): receives the result of an Adapty call. */
package com.adapty.utils

fun interface ResultCallback<T> {
    fun onResult(result: T)
}
