/*
 * Maps chat failures to a reaction: ending the chat, asking for an email, or posting a generic
 * apology from the help bot. ChatApiThrowable is split by isUnauthorized or isMissing, and
 * IOException always gets the apology.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.ui.R
import n.ChatState
import n.ChatState.EndReason.AGENT_END_CHAT
import n.ChatState.Screen.Unauthorized
import n.ChatState.Status.MISSING_EMAIL
import n.HelpBot
import timber.log.Timber
import java.io.IOException

internal class ChatErrorHandler(
    private val chatState: ChatState,
    private val helpBot: HelpBot
) {
    private suspend fun handleGeneralErrorWithHelpBot() {
        helpBot.run {
            val defaultMessage = "Something went wrong sending your message, please try again in a few minutes."
            val messageTemplate = strings.provider.chatbotGenericErrorMessage
            // The string resource, the configured template and the hard-coded default all go to
            // strings.format, and its result is what the bot sends.
            val errorMessage = strings.format(R.string.hs_beacon_chat_bot_generic_error, messageTemplate, defaultMessage)
            sendMessage(errorMessage)
        }
    }

    suspend fun handleChatCreationError(
        exception: Throwable,
        unrecoverableErrorAction: (Throwable) -> Unit
    ) {
        when (exception) {
            is ChatApiThrowable -> {
                // Unauthorized moves the state machine to MISSING_EMAIL and switches the screen,
                // and no bot message is sent.
                if (exception.isUnauthorized()) {
                    chatState.stateMachine.transition(MISSING_EMAIL)
                    chatState.screen.postValue(Unauthorized)
                } else {
                    handleGeneralErrorWithHelpBot()
                }
            }

            is IOException -> {
                handleGeneralErrorWithHelpBot()
            }

            else -> unrecoverableErrorAction(exception)
        }
    }

    /**
     * Returns true only when the chat is missing and has been ended; any other error is logged and
     * left to the caller.
     */
    fun handleChatMissingOrIgnore(exception: Throwable): Boolean {
        if (exception is ChatApiThrowable && exception.isMissing()) {
            chatState.transition(AGENT_END_CHAT)
            return true
        }

        Timber.d("Ignored Error ${exception.message}", exception)
        return false
    }

    suspend fun handleError(exception: Throwable) {
        // Unlike chat creation, unauthorized API errors get the apology here, and other throwables
        // are dropped without logging.
        when (exception) {
            is ChatApiThrowable -> {
                if (exception.isMissing()) {
                    chatState.transition(AGENT_END_CHAT)
                } else {
                    handleGeneralErrorWithHelpBot()
                }
            }

            is IOException -> handleGeneralErrorWithHelpBot()
        }
    }
}
