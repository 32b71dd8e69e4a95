/* Stand-in for the Adapty SDK (com.adapty.models.AdaptyPaywall): a paywall of a placement, with its remote config. */
package com.adapty.models

class AdaptyPaywall(
    val placementId: String,
    val name: String,
    val remoteConfig: RemoteConfig?,
    val vendorProductIds: List<String>
) {
    class RemoteConfig(val locale: String, val jsonString: String)

    override fun toString(): String =
        "AdaptyPaywall(placementId=$placementId, name=$name, vendorProductIds=$vendorProductIds)"
}
