/*
 * Supplies Pusher with channel auth tokens through a blocking request per channel, and remembers
 * which channels failed. authorize checks its inputs, maps the outcome to an AuthResult, then
 * either returns the token or records the channel and throws AuthorizationFailureException.
 * hasAuthErrorOccurred and resetAuthErrorFlags let callers read and clear that record.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.Authorizer
import timber.log.Timber
import v.RealtimeAuthBlockingUseCase

internal class PusherAuthorizer(
    private val realtimeAuthBlockingUseCase: RealtimeAuthBlockingUseCase
) : Authorizer {
    /**
     * Names of channels whose authorization failed; a channel that fails twice is listed twice,
     * and failures with a null or empty channel name are never added.
     */
    private val authErrors = mutableListOf<String>()

    private fun addAuthErrorFlagIfNeeded(channelName: String?) {
        if (channelName.isNullOrEmpty().not()) {
            Timber.i("failed to get authToken for $channelName")
            authErrors.add(channelName!!)
        }
    }

    @Throws(AuthorizationFailureException::class)
    override fun authorize(channelName: String?, socketId: String?): String {
        val authResult: RealtimeAuthBlockingUseCase.AuthResult = when {
            // Missing inputs short-circuit to an Error without any network call, so they still
            // reach the throw below.
            channelName.isNullOrEmpty() -> RealtimeAuthBlockingUseCase.AuthResult.Error(
                "Pusher Auth API not called: \"channelName\" is empty/null"
            )

            socketId.isNullOrEmpty() -> RealtimeAuthBlockingUseCase.AuthResult.Error(
                "Pusher Auth API not called: \"socketId\" is empty/null"
            )

            else -> try {
                // Blocking request for the channel's auth token
                val token = RealtimeAuthBlockingUseCase.extractToken(
                    realtimeAuthBlockingUseCase.api.pusherAuth(socketId, channelName)
                )
                RealtimeAuthBlockingUseCase.AuthResult.Success(token)
            } catch (e: Throwable) {
                RealtimeAuthBlockingUseCase.AuthResult.Error(
                    "Failed to retrieve Authentication token from Help Scout API: ${e.message}"
                )
            }
        }

        return when (authResult) {
            is RealtimeAuthBlockingUseCase.AuthResult.Success -> authResult.token

            is RealtimeAuthBlockingUseCase.AuthResult.Error -> {
                addAuthErrorFlagIfNeeded(channelName)
                throw AuthorizationFailureException(authResult.message)
            }
        }
    }

    fun hasAuthErrorOccurred(): Boolean {
        return authErrors.isNotEmpty()
    }

    fun resetAuthErrorFlags() {
        authErrors.clear()
    }
}
