/* Stand-in for the Adapty SDK (com.adapty.models.AdaptyProfile): a user's profile and the access levels it holds. */
package com.adapty.models

class AdaptyProfile(
    val profileId: String,
    val customerUserId: String?,
    val accessLevels: Map<String, AccessLevel>
) {
    class AccessLevel(
        val id: String,
        val isActive: Boolean,
        val vendorProductId: String,
        val willRenew: Boolean
    )
}
