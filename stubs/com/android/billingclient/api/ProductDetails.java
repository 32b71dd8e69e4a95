/* Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetails): a product as the store lists it. No store is reachable here, so queries never return one. */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String name;
    private final String description;

    public ProductDetails(String productId, String productType, String title, String name, String description) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.name = name;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
