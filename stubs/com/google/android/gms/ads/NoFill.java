/*
 * Part of the stand-in for the Google Mobile Ads SDK: no ad source is set up on this machine, so every
 * ad request is answered "no fill" (code 3). The answer reaches the caller's own failure callback on
 * the main thread after a short round trip, the way a real request answers, never inside the call.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    /** How long a request takes to come back empty, in milliseconds. */
    public static final long ROUND_TRIP_MS = 500L;

    private NoFill() {
    }

    public static LoadAdError error() {
        return LoadAdError.noFill();
    }

    /** Reports no fill to a full-screen ad's load callback. */
    public static void reportTo(final AdLoadCallback<?> callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error());
            }
        });
    }

    /** Reports no fill to a banner's or native loader's listener. */
    public static void reportTo(final AdListener listener, final Runnable afterReport) {
        post(new Runnable() {
            @Override
            public void run() {
                if (afterReport != null) {
                    afterReport.run();
                }
                if (listener != null) {
                    listener.onAdFailedToLoad(error());
                }
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, ROUND_TRIP_MS);
    }

    static void postNow(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
