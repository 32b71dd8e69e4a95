/*
 * Repeatedly checks the message count on a background coroutine. start stores a callback and
 * launches a loop that runs the use case, calls the callback on success, waits, and repeats. The
 * single timer job is what start replaces and stop cancels.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import usecase.MessageCountCheckerUseCase
import kotlin.coroutines.CoroutineContext

/**
 * Checks the message count periodically.
 *
 * Errors are logged and ignored as we'll just try again in a while (see [waitPeriodInMilli]).
 */
internal class MessageCountChecker(
    private val messageCountCheckerUseCase: MessageCountCheckerUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    ioContext: CoroutineContext = Dispatchers.IO,
    private var timer: Job = Job(),
    private val waitPeriodInMilli: Long = 30000L
) {

    private val logExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, " RealtimeEventHandler CoroutineExceptionHandler Caught ${throwable.message}")
    }

    /**
     * Loops launched here run on ioContext, and uncaught failures go to logExceptionHandler.
     */
    private val backgroundScope = CoroutineScope(
        context = ioContext + logExceptionHandler
    )

    private var pusherRefreshCallback: () -> Unit = {}

    private suspend fun recursiveMessageCountCheck() {
        try {
            messageCountCheckerUseCase.execute()
            pusherRefreshCallback()
        } catch (t: Throwable) {
            // stop() cancels this job, so the delay that follows throws cancellation and the loop
            // ends instead of recursing.
            if (chatErrorHandler.handleChatMissingOrIgnore(t)) {
                // Chat is missing, so stop checking
                stop()
            } else {
                Timber.e("Ignoring Error checking the message count as we'll try again in soon. ${t.message}")
            }
        }
        delay(waitPeriodInMilli)
        recursiveMessageCountCheck()
    }

    fun start(pusherRefresh: () -> Unit) {
        pusherRefreshCallback = pusherRefresh
        // Cancelling any earlier loop first means two start calls leave one loop running. The
        // default Job() runs nothing, so cancelling it on the first start is harmless.
        timer.cancel()
        timer = backgroundScope.launch {
            recursiveMessageCountCheck()
        }
    }

    fun stop() {
        if (timer.isActive) {
            timer.cancel()
        }
    }
}
