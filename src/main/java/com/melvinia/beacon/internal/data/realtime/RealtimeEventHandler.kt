/*
 * Holds one coroutine exception handler that writes uncaught coroutine failures, with their
 * message, to the Timber error log.
 */
package com.melvinia.beacon.internal.data.realtime

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

internal class RealtimeEventHandler {

    // Logs exceptions that coroutines did not catch
    private val logExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Timber.e(exception, " RealtimeEventHandler CoroutineExceptionHandler Caught ${exception.message}")
    }
}
