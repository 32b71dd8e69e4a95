/*
 * Ends a chat: it dispatches an end event to the chat state, then asks the API to end the chat,
 * logging and ignoring any API failure.
 */
package chat

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import state.ChatState
import timber.log.Timber

class ChatEndHandler(
        val chatState: ChatState,
        val apiClient: ChatApiClient
) {

    suspend fun endChat() {
        val chatStatus = chatState.statusSource.current()
        // Any status other than STARTED counts as unassigned.
        val event = if (chatStatus == ChatState.Status.STARTED) {
            ChatState.AgentEndChatEvent.USER_END_CHAT
        } else {
            ChatState.AgentEndChatEvent.USER_END_CHAT_UNASSIGNED
        }
        chatState.dispatch(event)

        try {
            apiClient.endChat()
        } catch (error: Throwable) {
            Timber.i("Ignoring error ending chat via API: ${error.message}")
        }
    }
}
