/*
 * Turns a realtime event name and its JSON text into a typed RealtimeEventData. parse maps the
 * name to an EventType and hands the data to a helper for that type. Each helper uses one of three
 * parsers built once at construction. A missing required field gives ParsingError, an unhandled
 * type gives Unsupported, and any Exception raised inside parse, including from the helpers, is
 * logged and also becomes ParsingError.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.realtime.RealtimeEventData.AgentTyping
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData.AgentTypingStopped
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData.InactivityCustomer
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData.ParsingError
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData.Unsupported
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import parsing.ParserFactory
import state.ChatState.AgentEndChatEvent
import timber.log.Timber

/**
 * Parses JSON data from the realtime event into a strongly typed [RealtimeEventData]
 * or [RealtimeEventData.ParsingError] if the parsing failed.
 */
internal class RealtimeEventParser(
    parser: ParserFactory
) {

    /**
     * The generic event wrapper parser is shared by the message, chat-ended and event-added paths.
     */
    private val realTimeEventParser = parser.build(RealTimeEventApiWrapper::class.java)
    private val userApiParser = parser.build(UserApi::class.java)
    private val realTimeTypingEventParser = parser.build(RealTimeTypingEvent::class.java)

    /**
     * The helpers run inside this try, so an exception from the name lookup or the JSON parsing
     * never escapes this method.
     */
    fun parse(eventName: String, data: String): RealtimeEventData {
        return try {
            val eventType = EventType.fromEventName(eventName)
            when (eventType) {
                EventType.MESSAGE_ADDED,
                EventType.MESSAGE_UPDATED ->
                    parseMessage(data, eventType)
                EventType.AGENT_JOINED -> parseAgentJoined(data)
                EventType.CHAT_ENDED -> parseChatEnded(data, eventType)
                EventType.EVENT_ADDED -> parseEventAdded(data)
                // Inactivity carries no payload, so the data is not parsed.
                EventType.CUSTOMER_INACTIVE -> InactivityCustomer
                // Both chat-end types go through the same helper, which picks the end reason from
                // the type.
                EventType.CHAT_ENDED_INACTIVE -> parseChatEnded(data, eventType)
                EventType.USER_TYPING -> parseTypingEvent(data, true)
                EventType.USER_STOPPED_TYPING -> parseTypingEvent(data, false)
                else -> Unsupported
            }
        } catch (e: Exception) {
            Timber.w("Error parsing the JSON from realtime event ${e.message}")
            ParsingError
        }
    }

    /**
     * An agent counts as joined only when the user parses and has a non-null id; otherwise the
     * result is ParsingError.
     */
    private fun parseAgentJoined(data: String): RealtimeEventData {
        val userApi = userApiParser.parse(data)
        return if (userApi != null && userApi.id != null) {
            RealtimeEventData.AgentJoined(userApi)
        } else {
            ParsingError
        }
    }

    /**
     * A null or empty chat id gives ParsingError. For example, CHAT_ENDED_INACTIVE with chat id
     * "c1" gives EndChat("c1", STALE_USER_ACTIVITY).
     */
    private fun parseChatEnded(data: String, eventType: EventType): RealtimeEventData {
        val chatId = parseRealTimeEventForChatId(data)

        return if (chatId.isNullOrEmpty()) {
            ParsingError
        } else {
            val endChatEvent = if (eventType == EventType.CHAT_ENDED_INACTIVE) {
                AgentEndChatEvent.STALE_USER_ACTIVITY
            } else {
                AgentEndChatEvent.AGENT_END_CHAT
            }

            RealtimeEventData.EndChat(chatId, endChatEvent)
        }
    }

    /**
     * Both the action and the chat id must be present. Of the actions, only AGENT_DISCONNECTED
     * maps to a result, AgentLeft; any other action is Unsupported.
     */
    private fun parseEventAdded(data: String): RealtimeEventData {
        val event = realTimeEventParser.parse(data)
        val eventAction = event?.data?.action
        val chatId = event?.data?.chatId
        return if (eventAction != null && chatId != null) {
            when (EventAction.fromActionName(eventAction)) {
                EventAction.AGENT_DISCONNECTED -> RealtimeEventData.AgentLeft(chatId)
                else -> Unsupported
            }
        } else {
            ParsingError
        }
    }

    /**
     * The event must name a user. isNote is passed through unchanged to the start or stop result.
     */
    private fun parseTypingEvent(data: String, startedTyping: Boolean): RealtimeEventData {
        val event = realTimeTypingEventParser.parse(data)
        return if (event?.user != null) {
            if (startedTyping) {
                AgentTyping(event.isNote)
            } else {
                AgentTypingStopped(event.isNote)
            }
        } else {
            ParsingError
        }
    }

    /**
     * Returns null when the JSON parses to nothing or lacks the data or chat id.
     */
    private fun parseRealTimeEventForChatId(data: String): String? {
        val event = realTimeEventParser.parse(data)
        return event?.data?.chatId
    }

    /**
     * Both ids must be non-empty. parse only sends MESSAGE_ADDED and MESSAGE_UPDATED here, and the
     * else branch just completes the when.
     */
    private fun parseMessage(data: String, eventType: EventType): RealtimeEventData {
        val event = realTimeEventParser.parse(data)
        val eventId = event?.data?.eventId
        val chatId = event?.data?.chatId
        return if (eventId.isNullOrEmpty() || chatId.isNullOrEmpty()) {
            ParsingError
        } else {
            when (eventType) {
                EventType.MESSAGE_ADDED -> RealtimeEventData.AddMessage(chatId, eventId)
                EventType.MESSAGE_UPDATED -> RealtimeEventData.UpdateMessage(chatId, eventId)
                else -> Unsupported
            }
        }
    }
}
