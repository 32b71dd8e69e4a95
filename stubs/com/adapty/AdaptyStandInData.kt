/*
 * Data of the Adapty stand-in: the products its paywalls offer (as the store would list them), and
 * the paywall remote config, which the app keeps as its resource adapty_paywall_remote_config.
 */
package com.adapty

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPaywallProduct.Price
import java.math.BigDecimal

internal object AdaptyStandInData {
    val products = listOf(
        AdaptyPaywallProduct("premium_monthly", "Premium monthly", "All features, billed monthly", "",
            Price(BigDecimal("4.99"), "$4.99", "USD", "$")),
        AdaptyPaywallProduct("premium_yearly", "Premium yearly", "All features, billed yearly", "",
            Price(BigDecimal("29.99"), "$29.99", "USD", "$"))
    )

    /** The app's remote config for its paywalls, or null when the app has none. */
    fun remoteConfig(): String? {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
            as? android.content.Context ?: return null
        val id = app.resources.getIdentifier("adapty_paywall_remote_config", "string", app.packageName)
        return if (id == 0) null else app.getString(id)
    }
}
