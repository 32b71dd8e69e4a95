/* Stand-in for the Adapty SDK (com.adapty.errors.AdaptyError): an Adapty failure with its code. */
package com.adapty.errors

class AdaptyError(
    val originalError: Throwable? = null,
    override val message: String = "",
    val adaptyErrorCode: AdaptyErrorCode = AdaptyErrorCode.UNKNOWN
) : Exception(message, originalError)
