/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). There is no Play
 * Store on this machine: the connection sets up, but the user owns nothing (purchase queries answer
 * OK with an empty list), no product can be found (product queries answer OK with an empty list),
 * and a purchase flow cannot start (ITEM_UNAVAILABLE). Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract int getConnectionState();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryPurchasesAsync(String productType, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /**
         * Context and enablePendingPurchases are ignored here, and a missing listener is accepted;
         * Play Billing's build throws when no purchases-updated listener was set.
         */
        public BillingClient build() {
            return new LocalBillingClient(listener);
        }
    }

    private static final class LocalBillingClient extends BillingClient {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Held but never called here, since no purchase flow starts; Play Billing calls it when a
         * launched flow ends.
         */
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private int connectionState = ConnectionState.DISCONNECTED;

        LocalBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        private static BillingResult result(int code, String message) {
            return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
        }

        private BillingResult notConnected() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            if (connectionState == ConnectionState.CONNECTED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
                return;
            }
            if (connectionState == ConnectionState.CLOSED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(
                        result(BillingResponseCode.DEVELOPER_ERROR, "Client is already closed and cannot be reused.")));
                return;
            }
            connectionState = ConnectionState.CONNECTING;
            // The setup listener is never told of a lost connection here; Play Billing calls
            // onBillingServiceDisconnected when the service drops.
            mainHandler.post(() -> {
                connectionState = ConnectionState.CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }

        @Override
        public void endConnection() {
            connectionState = ConnectionState.CLOSED;
        }

        @Override
        public boolean isReady() {
            return connectionState == ConnectionState.CONNECTED;
        }

        @Override
        public int getConnectionState() {
            return connectionState;
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            queryPurchasesAsync(params.getProductType(), listener);
        }

        /** Nothing was ever bought here. */
        @Override
        public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
            final BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : notConnected();
            mainHandler.post(() -> listener.onQueryPurchasesResponse(answer, new ArrayList<Purchase>()));
        }

        /** No product is listed anywhere here. */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
            final BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : notConnected();
            mainHandler.post(() -> listener.onProductDetailsResponse(answer, new ArrayList<ProductDetails>()));
        }

        /** No product can be bought here, so the flow does not start. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            final BillingResult answer = isReady()
                    ? result(BillingResponseCode.ITEM_UNAVAILABLE, "The requested product is not available for purchase.")
                    : notConnected();
            return answer;
        }

        /** No purchase exists, so there is none to acknowledge. */
        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
            final BillingResult answer = isReady()
                    ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")
                    : notConnected();
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
        }
    }
}
