/*
 * Groups Subscription entries with one overall active flag.
 */
package com.example.a1pass.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Absent keys yield an empty list and false.
 */
@Serializable
data class SubscriptionStatus(
    @SerializedName("subscriptions") val subscriptions: List<Subscription> = emptyList(),
    @SerializedName("a1PassActive") val a1PassActive: Boolean = false
)
