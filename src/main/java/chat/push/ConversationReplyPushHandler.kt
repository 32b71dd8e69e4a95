/*
 * Turns push data into a conversation-reply notification and passes it to replyHandler. A
 * RuntimeException from building or handling yields false, and otherwise the result is true.
 */
package chat.push

import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import notifications.ConversationReplyHandler
import timber.log.Timber

class ConversationReplyPushHandler(
    val replyHandler: ConversationReplyHandler
) : PushMessageHandler {
    override fun handlePushData(data: Map<String, String>): Boolean {
        return try {
            val notification = BeaconConversationReplyNotification.from(data)
            replyHandler.handle(notification)
            true
        } catch (e: RuntimeException) {
            Timber.i("Cannot process push payload. ${e.message}")
            false
        }
    }
}
