/* Stand-in for Google Play Billing (com.android.billingclient.api.BillingClientStateListener): told when the billing connection is set up or lost. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
