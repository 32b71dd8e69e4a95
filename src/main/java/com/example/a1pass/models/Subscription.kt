/*
 * Holds one subscription entry as plain strings plus a renewal flag, using JSON keys that both
 * Gson and kotlinx.serialization read.
 */
package com.example.a1pass.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * With every field defaulted, absent keys become empty strings or false.
 */
@Serializable
data class Subscription(
    @SerializedName("region") val region: String = "",
    @SerializedName("productId") val productId: String = "",
    @SerializedName("startTime") val startTime: String = "",
    @SerializedName("expiryTime") val expiryTime: String = "",
    @SerializedName("autoRenewEnabled") val autoRenewEnabled: Boolean = false,
    @SerializedName("subscriptionState") val subscriptionState: String = ""
)
