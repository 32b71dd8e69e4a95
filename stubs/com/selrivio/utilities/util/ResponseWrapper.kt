/* Stand-in for the maker's utilities library (com.selrivio.utilities): the state of a network
   call as a view model publishes it. */
package com.selrivio.utilities.util

sealed class ResponseWrapper<out T> {

    /** The call finished; data is the parsed body, or null when there was none. */
    data class Success<out T>(val data: T?) : ResponseWrapper<T>()

    /** The call failed with a message and, when known, the exception and HTTP code. */
    data class Error(
        val message: String?,
        val exception: Throwable? = null,
        val code: Int? = null
    ) : ResponseWrapper<Nothing>()
}
