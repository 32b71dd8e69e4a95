/* Stand-in for the Adapty SDK (com.adapty.models.AdaptyPaywallProduct): a store product offered on a paywall, with its price. */
package com.adapty.models

import java.math.BigDecimal

class AdaptyPaywallProduct(
    val vendorProductId: String,
    val localizedTitle: String,
    val localizedDescription: String,
    val paywallName: String,
    val price: Price
) {
    class Price(
        val amount: BigDecimal,
        val localizedString: String,
        val currencyCode: String,
        val currencySymbol: String
    )

    override fun toString(): String =
        "AdaptyPaywallProduct(vendorProductId=$vendorProductId, price=${price.localizedString})"
}
