package com.example.a1pass.models

import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be absent when decoding; email, bundleName, identifier and
 * platform must be present.
 */
@Serializable
data class Login(
    val email: String,
    val country: String? = null,
    val currency: String? = null,
    val bundleName: String,
    val identifier: String,
    val platform: String,
    val password: String? = null,
    val previousIdentifier:String? = null
) {
    /**
     * Fields can be set one at a time and are checked only when build runs.
     */
    class Builder {
        var email: String? = null
        var country: String? = null
        var currency: String? = null
        var bundleName: String? = null
        var identifier: String? = null
        var platform: String? = null
        var password: String? = null
        var previousIdentifier: String? = null

        /**
         * The first missing required field, checked in the order email, bundleName, identifier,
         * platform, throws IllegalArgumentException; optional fields pass through as null.
         */
        fun build(): Login {
            val email = this.email ?: throw IllegalArgumentException("Email must not be null")
            val country = this.country
            val currency = this.currency
            val bundleName = this.bundleName ?: throw IllegalArgumentException("BundleName must not be null")
            val identifier = this.identifier ?: throw IllegalArgumentException("Identifier must not be null")
            val platform = this.platform ?: throw IllegalArgumentException("Platform must not be null")
            val password = this.password
            val previousIdentifier = this.previousIdentifier

            return Login(
                email = email,
                country = country,
                currency = currency,
                bundleName = bundleName,
                identifier = identifier,
                platform = platform,
                password = password,
                previousIdentifier = previousIdentifier
            )
        }
    }
}
