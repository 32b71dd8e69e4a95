/* Stand-in for the Adapty SDK (com.adapty.utils.ErrorCallback): receives the error of an Adapty call, or null when it worked. */
package com.adapty.utils

import com.adapty.errors.AdaptyError

fun interface ErrorCallback {
    fun onResult(error: AdaptyError?)
}
