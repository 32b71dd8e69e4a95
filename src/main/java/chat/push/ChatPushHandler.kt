/*
 * Parses a push data map into a chat payload and acts on it by type. New-message payloads go to
 * chatEndedNotifier on a background coroutine. Inactivity and chat-ended payloads are handled at
 * once on the calling thread. Both of those act only for the active chat, and only when the chat
 * is not in the foreground. handlePushData returns true when the payload was dispatched. It
 * returns false when the payload is unsupported or when parsing or synchronous handling throws.
 */
package chat.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import chat.ChatEndedHandler
import chat.ChatEndedNotifier
import chat.ChatInactivityHandler
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import payload.PushPayload
import payload.PushPayloadParser
import timber.log.Timber
import tracking.ChatEvent

class ChatPushHandler(
    val parser: PushPayloadParser,
    val chatEndedNotifier: ChatEndedNotifier,
    val chatInactivityDelegate: ChatInactivityHandler,
    val chatEndedDelegate: ChatEndedHandler
) : PushMessageHandler {

    /**
     * Used only for new-message payloads. Because ChatExceptionHandler is in this context,
     * failures inside those coroutines are logged there and never reach the catch in
     * handlePushData.
     */
    val scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + Job() + ChatExceptionHandler())

    fun handleChatEnded(payload: PushPayload.ChatEndedPayload) {
        val handler = chatEndedDelegate
        // A push for any chat other than the active one is dropped with no notification and no
        // tracking.
        val activeChatId = handler.activeChat.chatId()
        val chatId = payload.chatId
        if (chatId != activeChatId) {
            Timber.d("Ignoring ChatEnded push message for chat $chatId: Not for active chat")
        } else {
            // When the chat is on screen no notification is built, but the end is still tracked
            // below.
            if (handler.visibility.isInForeground) {
                Timber.d("Ignoring ChatEnded push message for chat $chatId: Chat is in foreground")
            } else {
                val helper = handler.notificationHelper
                // Notification ids are derived from the chat id
                val notificationId = Math.abs(chatId.hashCode())
                val notificationManager = helper.notificationManager
                // An ended notification is posted only to replace one already showing under this
                // id. If the user dismissed it, or none was shown, nothing is posted.
                if (notificationManager.activeNotification(notificationId) != null) {
                    val datastore: BeaconDatastore = helper.datastore
                    val context: Context = helper.context
                    val intent: Intent
                    // The setting picks the tap target: the chat screen, flagged with the
                    // chat-ended extra, or the home screen opened with the datastore signature.
                    if (datastore.enablePreviousMessages) {
                        intent = ChatActivity.a_2.a(context)
                        intent.putExtra("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED", true)
                    } else {
                        intent = HomeActivity.a_2.b(context, datastore.signature)
                    }
                    // Request code 0 is used with flags supplied by the notification manager. The
                    // intent is rebuilt on every call, so the tap target follows the current
                    // datastore setting.
                    val pendingIntent = PendingIntent.getActivity(context, 0, intent, notificationManager.pendingIntentFlags)
                    val builder: NotificationCompat.Builder = helper.createBuilder()
                    val title = helper.stringProvider.resources.getString(R.string.hs_beacon_chat_ended_title)
                    builder.setContentTitle(title)
                    builder.setContentText(payload.message)
                    builder.setContentIntent(pendingIntent)
                    // Posting under an existing id updates that notification, and this flag keeps
                    // the update from sounding or vibrating again.
                    builder.setOnlyAlertOnce(true)
                    val notification: Notification = builder.build()
                    notificationManager.notify(notification, notificationId)
                }
            }
            // Tracked for every ended push that matches the active chat, whether or not a
            // notification was replaced.
            handler.eventTracker.track(ChatEvent.Type.AGENT_END_CHAT)
        }
    }

    fun handleChatInactivity(payload: PushPayload.ChatInactivityPayload) {
        val handler = chatInactivityDelegate
        val activeChatId = handler.activeChat.chatId()
        val chatId = payload.chatId
        // Unlike handleChatEnded, this path records no tracking event. It also shows the
        // notification whether or not one already exists.
        if (chatId == activeChatId && !handler.visibility.isInForeground) {
            val helper = handler.notificationHelper
            val presenter = helper.notificationPresenter
            // Same derivation as in handleChatEnded: a hash of -42 gives id 42. An inactivity
            // notification and a later chat-ended update for the same chat therefore share one id.
            val notificationId = Math.abs(chatId.hashCode())
            val builder: NotificationCompat.Builder = helper.createBuilder()
            val title = helper.stringProvider.resources.getString(R.string.hs_beacon_chat_notification_inactivity_title)
            presenter.show(notificationId, builder, title, payload.message, null, null)
        } else {
            Timber.d("Ignoring ChatInactivity push message for chat $chatId is in foreground or for different chat")
        }
    }

    override fun handlePushData(data: Map<String, String>): Boolean {
        try {
            // The parser or a synchronous handler may throw. Any Exception is caught below and
            // turned into false.
            when (val payload = parser.parse(data)) {
                is PushPayload.NewMessagePayload -> scope.launch {
                    chatEndedNotifier.handleNewMessage(payload)
                }
                is PushPayload.ChatInactivityPayload -> handleChatInactivity(payload)
                is PushPayload.ChatEndedPayload -> handleChatEnded(payload)
                is PushPayload.UnsupportedPayload -> {
                    Timber.i("Cannot process push payload as it is unsupported at this time: $data")
                    // Unsupported payloads report false so the caller can treat the data as not
                    // handled.
                    return false
                }
            }
        } catch (e: Exception) {
            Timber.i("Cannot process push payload. ${e.message}")
            return false
        }
        return true
    }

}
