/*
 * Carries an identifier and purchaseId pair as a serializable value, both required. A Builder
 * collects the two values through chained setters and checks them in build(). Each class defines
 * equals, hashCode and toString over both fields.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable

@Serializable
class PurchaseRestore(val identifier: String, val purchaseId: String) {
    class Builder {
        /**
         * Renaming the JVM setter avoids a clash with the fluent setIdentifier(String), which has
         * the same JVM name and parameter; from Java, the plain property setter is
         * assignIdentifier.
         */
        @set:JvmName("assignIdentifier")
        var identifier: String? = null
        /**
         * Renamed for the same clash with the fluent setPurchaseId(String).
         */
        @set:JvmName("assignPurchaseId")
        var purchaseId: String? = null

        fun setIdentifier(identifier: String) = apply { this.identifier = identifier }
        fun setPurchaseId(purchaseId: String) = apply { this.purchaseId = purchaseId }

        /**
         * Both fields are required; the first missing one throws IllegalArgumentException.
         */
        fun build(): PurchaseRestore {
            return PurchaseRestore(
                identifier = identifier ?: throw IllegalArgumentException("Identifier must not be null"),
                purchaseId = purchaseId ?: throw IllegalArgumentException("PurchaseId must not be null")
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (identifier != other.identifier) return false
            if (purchaseId != other.purchaseId) return false

            return true
        }

        /**
         * Null fields count as 0, so a fresh builder hashes to 0.
         */
        override fun hashCode(): Int {
            var result = identifier?.hashCode() ?: 0
            result = 31 * result + (purchaseId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(identifier=$identifier, purchaseId=$purchaseId)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseRestore) return false

        if (identifier != other.identifier) return false
        if (purchaseId != other.purchaseId) return false

        return true
    }

    /**
     * Example: identifier "a" (hash 97) and purchaseId "b" (hash 98) give 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + purchaseId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseRestore(identifier=$identifier, purchaseId=$purchaseId)"
    }
}
