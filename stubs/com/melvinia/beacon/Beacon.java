/* Stand-in for the help-chat SDK (com.melvinia.beacon): keeps the beacon id and does nothing
   else. */
package com.melvinia.beacon;

import android.content.SharedPreferences;

/**
 * new Beacon(builder) records builder.a (the beacon id) and builder.b in the store held in the
 * static field a, when that store has been opened with BeaconInitProvider.initDataStore.
 */
public class Beacon {

    /** The SDK's store; null until the application opens it. */
    public static SharedPreferences a;

    private final String id;

    public Beacon(Builder builder) {
        this.id = builder.a;
        SharedPreferences store = a;
        if (store != null) {
            store.edit().putString("beacon_id", builder.a).putBoolean("debug_logging", builder.b).apply();
        }
    }

    public static class Builder {

        /** The beacon id. */
        public String a;

        /** Whether the SDK logs for debugging. */
        public boolean b;

        public Builder() {
        }
    }
}
