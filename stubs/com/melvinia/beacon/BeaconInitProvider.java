/* Stand-in for the help-chat SDK (com.melvinia.beacon): opens the SDK's small store on this
   machine. The chat itself is not available. */
package com.melvinia.beacon;

import android.content.Context;
import android.content.SharedPreferences;

public class BeaconInitProvider {

    static final String PREFS = "beacon_datastore";

    private BeaconInitProvider() {
    }

    /** The preferences file where the SDK keeps its settings (the beacon id). */
    public static SharedPreferences initDataStore(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
