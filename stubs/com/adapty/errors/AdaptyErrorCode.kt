/* Stand-in for the Adapty SDK (com.adapty.errors.AdaptyErrorCode): the kinds of Adapty failure this stand-in reports. */
package com.adapty.errors

enum class AdaptyErrorCode(val value: Int) {
    UNKNOWN(0),
    BILLING_SERVICE_UNAVAILABLE(2),
    ITEM_UNAVAILABLE(4),
    NOT_ACTIVATED(2002),
    NO_PAYWALL_FOUND(2003),
    SERVER_ERROR(2004)
}
