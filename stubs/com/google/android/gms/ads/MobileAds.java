/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): initialises at once with no ad sources, keeps the request configuration, and has no ad inspector to open. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static InitializationStatus initializationStatus;
    private static boolean appMuted;
    private static float appVolume = 1.0f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /** Initialisation has nothing to start: the listener hears on the main thread that it is done, with no adapters. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        NoFill.postNow(new Runnable() {
            @Override
            public void run() {
                initializationStatus = new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return Collections.emptyMap();
                    }
                };
                if (listener != null) {
                    listener.onInitializationComplete(initializationStatus);
                }
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration != null) {
            requestConfiguration = configuration;
        }
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    /** There is no inspector here: the listener is told at once that it could not open. */
    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        NoFill.postNow(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_FAILED_TO_LOAD,
                            "Ad inspector is not available: no ad source is set up.", ERROR_DOMAIN));
                }
            }
        });
    }
}
