/*
 * Holds one purchase record as an immutable, serializable value with ten properties, six required
 * and four (amount, country, currency, email) nullable with null defaults. Builder collects the
 * same fields as nullable vars through chained setters, and build() turns them into a Purchase,
 * rejecting any missing required field. Both classes define equals, hashCode and toString over all
 * ten fields in declaration order.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from the constructor properties, so the four
 * parameters with null defaults may be absent from decoded input while the other six must be
 * present.
 */
@Serializable
class Purchase(
        val plan: String,
        val amount: Double? = null,
        val country: String? = null,
        val currency: String? = null,
        val bundleName: String,
        val identifier: String,
        val purchaseId: String,
        val purchasedAt: Long,
        val email: String? = null,
        val platform: String
) {
    /**
     * Each setter returns this same builder, so calls chain, and build() does not reset anything,
     * so it can be called again to get another Purchase from the current values.
     */
    class Builder {
        /**
         * Every field starts null, meaning not yet set; being public vars, they can also be
         * assigned or cleared directly without the chained setters.
         */
        var plan: String? = null
        var amount: Double? = null
        var country: String? = null
        var currency: String? = null
        var bundleName: String? = null
        var identifier: String? = null
        var purchaseId: String? = null
        var purchasedAt: Long? = null
        var email: String? = null
        var platform: String? = null

        fun plan(plan: String) = apply { this.plan = plan }
        fun amount(amount: Double) = apply { this.amount = amount }
        fun country(country: String) = apply { this.country = country }
        fun currency(currency: String) = apply { this.currency = currency }
        fun bundleName(bundleName: String) = apply { this.bundleName = bundleName }
        fun identifier(identifier: String) = apply { this.identifier = identifier }
        fun purchaseId(purchaseId: String) = apply { this.purchaseId = purchaseId }
        fun purchasedAt(purchasedAt: Long) = apply { this.purchasedAt = purchasedAt }
        /**
         * Only email's setter accepts null, so a chained call can clear it; the other optional
         * fields can be cleared only by assigning the var.
         */
        fun email(email: String?) = apply { this.email = email }
        fun platform(platform: String) = apply { this.platform = platform }

        /**
         * Checks the required fields in argument order: plan, bundleName, identifier, purchaseId,
         * purchasedAt, platform. Only the first missing one is reported; unset optional fields
         * pass through as null. For example, an empty builder throws the plan message even though
         * five other fields are also missing.
         */
        fun build(): Purchase {
            return Purchase(
                plan = plan ?: throw IllegalArgumentException("Plan must not be null"),
                amount = amount,
                country = country,
                currency = currency,
                bundleName = bundleName
                        ?: throw IllegalArgumentException("BundleName must not be null"),
                identifier = identifier
                        ?: throw IllegalArgumentException("Identifier must not be null"),
                purchaseId = purchaseId
                        ?: throw IllegalArgumentException("PurchaseId must not be null"),
                purchasedAt = purchasedAt
                        ?: throw IllegalArgumentException("PurchasedAt must not be null"),
                email = email,
                platform = platform
                        ?: throw IllegalArgumentException("Platform must not be null")
            )
        }

        /**
         * Compares in-progress values, nulls included, so two fresh builders are equal whether or
         * not either could build.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (plan != other.plan) return false
            if (amount != other.amount) return false
            if (country != other.country) return false
            if (currency != other.currency) return false
            if (bundleName != other.bundleName) return false
            if (identifier != other.identifier) return false
            if (purchaseId != other.purchaseId) return false
            if (purchasedAt != other.purchasedAt) return false
            if (email != other.email) return false
            if (platform != other.platform) return false

            return true
        }

        /**
         * Uses the same fold as Purchase.hashCode, except that a null required field adds 0 here;
         * an empty builder hashes to 0.
         */
        override fun hashCode(): Int {
            var result = plan?.hashCode() ?: 0
            result = 31 * result + (amount?.hashCode() ?: 0)
            result = 31 * result + (country?.hashCode() ?: 0)
            result = 31 * result + (currency?.hashCode() ?: 0)
            result = 31 * result + (bundleName?.hashCode() ?: 0)
            result = 31 * result + (identifier?.hashCode() ?: 0)
            result = 31 * result + (purchaseId?.hashCode() ?: 0)
            result = 31 * result + (purchasedAt?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + (platform?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(plan=$plan, amount=$amount, country=$country, currency=$currency, bundleName=$bundleName, identifier=$identifier, purchaseId=$purchaseId, purchasedAt=$purchasedAt, email=$email, platform=$platform)"
        }
    }

    /**
     * Returns false at the first differing field in declaration order; nullable fields match when
     * both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Purchase) return false

        if (plan != other.plan) return false
        if (amount != other.amount) return false
        if (country != other.country) return false
        if (currency != other.currency) return false
        if (bundleName != other.bundleName) return false
        if (identifier != other.identifier) return false
        if (purchaseId != other.purchaseId) return false
        if (purchasedAt != other.purchasedAt) return false
        if (email != other.email) return false
        if (platform != other.platform) return false

        return true
    }

    /**
     * Folds each field as result = 31 * result + fieldHash in wrapping Int arithmetic, in
     * declaration order. Null optional fields add 0, and required fields are hashed directly
     * because they cannot be null.
     */
    override fun hashCode(): Int {
        var result = plan.hashCode()
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + purchaseId.hashCode()
        result = 31 * result + purchasedAt.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String {
        return "Purchase(plan=$plan, amount=$amount, country=$country, currency=$currency, bundleName=$bundleName, identifier=$identifier, purchaseId=$purchaseId, purchasedAt=$purchasedAt, email=$email, platform=$platform)"
    }
}
