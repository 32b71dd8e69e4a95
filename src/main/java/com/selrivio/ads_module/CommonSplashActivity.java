package com.selrivio.ads_module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evranix.GDPRAppCompatActivityGoogleWithBilling;
import com.selrivio.ads_module.ads.control.AdHelpMain;

import java.util.concurrent.Callable;

/**
 * Splash base. The consent and billing steps of the base class run first; once they call back,
 * the app-open interstitial is requested and the splash goes on through getCallable(), either
 * when the interstitial closes or at the timeout, whichever comes first.
 */
public class CommonSplashActivity extends GDPRAppCompatActivityGoogleWithBilling {

    private static final String TAG = "CommonSplashActivity";

    /**
     * Delay from the consent callback to the interstitial request.
     */
    private static final long INTER_REQUEST_DELAY_MS = 5000;

    /**
     * Delay from the interstitial request to the timeout that opens the next screen anyway.
     */
    private static final long INTER_TIMEOUT_MS = 3000;

    /**
     * What opens the next screen. Subclasses set it before super.onCreate, or override
     * getCallable().
     */
    protected Callable<Void> callable = null;

    public Callable<Void> getCallable() {
        return callable;
    }

    public void setCallable(Callable<Void> callable) {
        this.callable = callable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs this once consent and billing are done. Both the interstitial's
        // continuation and the timeout call getCallable(); the callable itself makes sure only the
        // first call opens a screen.
        setCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Handler requestHandler = new Handler(Looper.getMainLooper());
                requestHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Handler timeoutHandler = new Handler(Looper.getMainLooper());
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!AdHelpMain.INSTANCE.isFullScreenAdShowing()) {
                                        Log.d(TAG, "timeout splash");
                                        Callable<Void> next = getCallable();
                                        if (next != null) {
                                            next.call();
                                        }
                                    } else {
                                        Log.d(TAG, "no timeout while the interstitial is on screen");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, INTER_TIMEOUT_MS);
                        Callable<Void> next = getCallable();
                        AdHelpMain.INSTANCE.setSplashCallable(next);
                        AdHelpMain.INSTANCE.showInterstitial("APPOPEN", next);
                    }
                }, INTER_REQUEST_DELAY_MS);
                return null;
            }
        });
        super.onCreate(savedInstanceState);
    }
}
