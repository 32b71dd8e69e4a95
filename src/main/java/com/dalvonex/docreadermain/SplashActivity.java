package com.dalvonex.docreadermain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.evranix.GDPRAppCompatActivityGoogleWithBilling;
import com.notifications.FireBaseMessagingHelper;
import com.dalvonex.docreadermain.app.Consts;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;

import java.util.concurrent.Callable;

/**
 * Splash screen that opens exactly one next screen, after the interstitial closes or a timeout,
 * whichever runs first.
 */
public class SplashActivity extends GDPRAppCompatActivityGoogleWithBilling {

    String TAG = "SplashActivity";
    boolean nextScreenOpened = false;
    private Class notificationClass = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the splash layout
        // inflates with it.
        if (DocReaderApplication.isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        // The resource default is written only when no new-UI preference is stored yet. Later
        // launches keep the stored value.
        if (!DocReaderApplication.getInstance().newUIPrefExists()) {
            boolean new_ui_value = getResources().getBoolean(R.bool.default_new_ui);
            DocReaderApplication.getInstance().setNewUI(new_ui_value);
        }

        // Runs before the callback is registered, so notificationClass is already set when
        // getCallable decides the target screen.
        checkIntent(getIntent());

        // Registered before super.onCreate so the parent activity has it when its own setup runs.
        super.setCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                Handler h1 = new Handler(Looper.getMainLooper());
                // Timeline from the callback: at 5000 ms the interstitial is requested. At 8000 ms
                // (5000 + 3000) the splash closes unless an interstitial is still on screen.
                h1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "timeout inter");
                        // A Handler without a Looper binds to the current thread's looper, which
                        // is the main looper because this Runnable was posted there.
                        Handler h2 = new Handler();
                        h2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(!AdHelpMain.getInstance().isInterOnScreen) {
                                        Log.d(TAG, "timeout splash");
                                        getCallable().call();
                                    }
                                    else {
                                        Log.d(TAG, "no need to timeout even after 10 sec since user needs to close the inter");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                        // Both this completion callback and the timeout above call getCallable().
                        // The nextScreenOpened flag makes whichever runs second a no-op.
                        AdHelpMain.getInstance().showInterstitial(getCallable(), false, AdHelpMain.REASON_APP_OPEN);
                    }
                }, 5000);
                return null;
            }
        });
        super.onCreate(savedInstanceState);

        AdHelpMain.getInstance().init(getApplicationContext(), false, TAG);
        Handler h2 = new Handler(Looper.getMainLooper());
        // Ad preloads start 1000 ms after init.
        h2.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelpMain.getInstance().preloadNativeBanner(0, SplashActivity.this);
                AdHelpMain.getInstance().preloadBanner(0, SplashActivity.this);
                AdHelpMain.getInstance().preloadNative(0, SplashActivity.this);
                AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
            }
        }, 1000);

        getWindow().getDecorView();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent while the splash is on top replaces the notification target.
        checkIntent(intent);
    }

    public void checkIntent(Intent intent) {

        Log.d(TAG, "check intent");

        notificationClass = FireBaseMessagingHelper.getInstance().handleBackgroundNotification(intent, getResources().getBoolean(R.bool.pro_new_screen));

    }

    /**
     * Every call returns a new Callable, but they all share nextScreenOpened, so only the first
     * one to run starts the next screen and finishes.
     */
    private Callable<Void> getCallable() {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                Log.d(TAG, "getCallable > call, nextScreenOpened=" + nextScreenOpened);

                if(!nextScreenOpened) {
                    nextScreenOpened = true;

                    Intent mainActivityIntent = null;
                    Uri data = getIntent().getData();

                    // Target priority: notification screen first, then the controls screen if the
                    // resource enables it, otherwise MainActivity.
                    if(notificationClass != null) {
                        mainActivityIntent = new Intent(SplashActivity.this, notificationClass);
                    }
                    else if (getResources().getBoolean(R.bool.control_screen_enabled)) {
                        mainActivityIntent = new Intent(SplashActivity.this, DocReaderApplication.getInstance().getControlsClass(DocReaderApplication.getInstance().getNewUI()));
                    } else {
                        mainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
                    }

                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    if (data != null) {
                        Log.d(Consts.TAG_INTENT_FILE_OPEN, data.getPath());
                        Log.d(Consts.TAG_INTENT_FILE_OPEN, getIntent().getAction());

                        switch (getIntent().getAction()) {
                            // A viewed file is forwarded as data with the action "open_file"; any
                            // other action is forwarded as is, with the extras.
                            case Intent.ACTION_VIEW:
                                mainActivityIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mainActivityIntent.setData(data);
                                mainActivityIntent.setAction("open_file");
                                break;
                            default:
                                mainActivityIntent.putExtras(getIntent());
                                mainActivityIntent.setAction(getIntent().getAction());

                        }
                    } else {
                        Log.w(TAG, "No intent data found");

                        String action = getIntent().getAction();

                        // With neither data nor extras, the intent's empty extras and its action
                        // are still copied over.
                        if (getIntent().getExtras() == null) {
                            Log.d(TAG, "No extras found");

                            mainActivityIntent.putExtras(getIntent());
                            mainActivityIntent.setAction(action);
                        } else {
                            Log.d(TAG, "extras not null");

                            // Intents carrying "flurryMessage" get neither extras nor action
                            // forwarded. Everything else is passed on as a possible quick action.
                            if (getIntent().getExtras().containsKey("flurryMessage")) {
                                Log.d(TAG, "this is a flurry message");
                            } else {
                                Log.d(TAG, "might be a quick action");

                                mainActivityIntent.putExtras(getIntent());
                                mainActivityIntent.setAction(action);
                            }
                        }
                    }

                    startActivity(mainActivityIntent);
                    // Finishing keeps the splash out of the back stack.
                    finish();
                }

                return null;
            }
        };
    }

}
