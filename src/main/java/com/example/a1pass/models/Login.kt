/*
 * Defines the login payload as a serializable data class. Its nested Builder collects fields
 * through chained setters. build then checks that email, bundleName, identifier and platform are
 * present and copies all eight values into a Login. Country, currency, password and
 * previousIdentifier may stay null.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

/**
 * Properties that have null defaults may be missing from decoded input and then decode as null.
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
    class Builder {
        /**
         * Each property's generated setter would compile to the same JVM signature as the fluent
         * setter below, for example setEmail(String). Renaming it to assignEmail avoids that
         * clash.
         */
        @set:JvmName("assignEmail")
        var email: String? = null
        @set:JvmName("assignCountry")
        var country: String? = null
        @set:JvmName("assignCurrency")
        var currency: String? = null
        @set:JvmName("assignBundleName")
        var bundleName: String? = null
        @set:JvmName("assignIdentifier")
        var identifier: String? = null
        @set:JvmName("assignPlatform")
        var platform: String? = null
        @set:JvmName("assignPassword")
        var password: String? = null
        @set:JvmName("assignPreviousIdentifier")
        var previousIdentifier: String? = null

        /**
         * Each setter returns this builder so calls can be chained. Passing null clears a field.
         */
        fun setEmail(email: String?) = apply { this.email = email }
        fun setCountry(country: String?) = apply { this.country = country }
        fun setCurrency(currency: String?) = apply { this.currency = currency }
        fun setBundleName(bundleName: String?) = apply { this.bundleName = bundleName }
        fun setIdentifier(identifier: String?) = apply { this.identifier = identifier }
        fun setPlatform(platform: String?) = apply { this.platform = platform }
        fun setPassword(password: String?) = apply { this.password = password }
        fun setPreviousIdentifier(previousIdentifier: String?) = apply { this.previousIdentifier = previousIdentifier }

        /**
         * Checks happen in the order email, bundleName, identifier, platform. With both email and
         * platform missing, the message names only Email.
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
