/*
 * Uploads chat events that were held until the chat existed. The user-ID entry point loads the
 * user through the user DAO and hands it to the pending-event path. That path stamps each waiting
 * event with the user as author, maps it to its API form and uploads it, one event at a time.
 */
package chat

import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import repository.ChatEventMapper
import repository.ChatEventRepository
import repository.UserRepository
import timber.log.Timber

class ChatEventUploader(
        val chatEventStore: ChatEventRepository,
        val userRepository: UserRepository,
        val eventMapper: ChatEventMapper
) {

    suspend fun uploadEventsForUserId(userId: Long) {
        val user = userRepository.userDao.loadUserById(userId)
        uploadPendingEvents(user)
    }

    // Assigns events that waited for the chat to be created to the user, then uploads them.
    suspend fun uploadPendingEvents(user: UserDB) {
        val pendingEvents =
                chatEventStore.chatEventDao.loadChatEventsByStatus(ChatEventStatus.WAITING_CHAT_CREATION)

        // An empty result uploads nothing and logs a count of 0.
        pendingEvents.forEach {
            chatEventStore.chatEventDao.updateAuthor(it.id, user.id)
            val eventFull = ChatEventDao.EventFull(it, user)
            val local = eventMapper.toApi(eventFull)
            chatEventStore.uploadEvent(local)
        }

        Timber.d("Uploaded ${pendingEvents.size} events now that chat has been created")
    }
}
