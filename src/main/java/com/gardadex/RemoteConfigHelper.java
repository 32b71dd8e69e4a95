/*
 * A lazily created singleton that only keeps the Context given to init. getInstance creates it on
 * the first call, without synchronization.
 */
package com.gardadex;

import android.content.Context;

public class RemoteConfigHelper {

    private static RemoteConfigHelper instance;

    Context context;

    void init (Context context) {
        this.context = context;

    }

    static RemoteConfigHelper getInstance () {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

}
