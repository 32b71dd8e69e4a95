/*
 * Logs any failure a coroutine leaves uncaught, with its message, as a Timber error, so the
 * failure ends at this handler and goes no further.
 */
package chat.push

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class ChatExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception, " ChatPushHelper CoroutineExceptionHandler Caught ${exception.message}")
    }
}
