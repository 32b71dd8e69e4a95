/*
 * Runs MoPub's consent dialog through PersonalInfoManager before handing control to a
 * caller-supplied Callable, after starting billing when the app has it enabled. onCreate requires
 * the callback to be set, initializes billing, and calls setupGDPR(1). If a dialog is needed but
 * the MoPub SDK is not initialized yet, setupGDPR retries every two seconds and gives up after
 * three retries. Once the SDK is ready, setupGDPR loads the dialog, marks it as showing and
 * displays it, and the next onResume proceeds. A load failure or no need for a dialog proceeds
 * straight away, and each proceed path runs the callback one second later.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityWithBilling extends BillingEnabledActivity {
    public static String TAG = "GDPRAppCompatActivityWithBilling";
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    PersonalInfoManager mPersonalInfoManager;
    Callable cb = null;

    private boolean mShowingConsentDialog = false;

    private void setupGDPR(final int try_num) {
        Log.d(TAG, "setupGDPR");

        // Personal Info (Advertising Consent) Setup
        mPersonalInfoManager = MoPub.getPersonalInformationManager();

        // In debug builds GDPR is forced to apply, so the dialog path can be exercised from any
        // location.
        if (AdHelpMain.DEBUG) {
            if (mPersonalInfoManager != null) {
                mPersonalInfoManager.forceGdprApplies();
            }
        }

        Log.d(TAG, "check if consent dialog is required");

        // A null manager is treated like "no dialog needed" and falls through to the proceeding
        // else branch.
        if (mPersonalInfoManager != null &&
                this.mPersonalInfoManager.shouldShowConsentDialog()) {

            Log.d(TAG, "should Show ConsentDialog");

            if (!MoPub.isSdkInitialized()) {
                Log.w(TAG, "sdk not initialized");

                // try_num starts at 1: calls 1, 2 and 3 each schedule a retry with the next
                // number, and call 4 proceeds. That gives four checks spread over about six
                // seconds.
                if (try_num <= 3) {
                    Log.d(TAG, "let's try GDPR again after 2 seconds");

                    // The retry is posted on the main looper explicitly, whichever thread this
                    // runs on.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupGDPR(try_num + 1);
                        }
                    }, 2 * 1000);
                } else {
                    proceedToNext("SDK was not initialized - so proceeding");
                }

                return;
            } else {
                Log.d(TAG, "sdk initialized");

                // Prevents loading and showing a second dialog while one is already marked as
                // showing.
                if (!mShowingConsentDialog) {

                    mPersonalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                        @Override
                        public void onConsentDialogLoaded() {
                            Log.d(TAG, "onConsentDialogLoaded");

                            if (mPersonalInfoManager != null &&
                                    mPersonalInfoManager.isConsentDialogReady()) {
                                mPersonalInfoManager.subscribeConsentStatusChangeListener(new ConsentStatusChangeListener() {
                                    @Override
                                    public void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
                                    }
                                });
                                // The flag is set before showing, so the onResume that follows the
                                // dialog reads it and proceeds.
                                mShowingConsentDialog = true;
                                mPersonalInfoManager.showConsentDialog();
                            }
                        }

                        @Override
                        public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                            Log.d(TAG, "onConsentDialogLoadFailed, code " + moPubErrorCode.toString());

                            MoPubLog.i("Consent dialog failed to load.");
                            // A failed dialog load proceeds instead of blocking the user.
                            proceedToNext("consent dialog load failed");
                        }
                    });
                } else {
                    Log.e(TAG, "consent dialog already showing");
                }
            }
        } else {
            Log.d(TAG, "has valid consent? =" + GDPRHelp.hasGivenValidConsent());

            // Reached when no dialog is needed or no manager exists; consent is only logged, not
            // required.
            proceedToNext("no consent dialog required");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        if (cb == null) {
            // The check runs after super.onCreate, so a subclass must call setCallback before
            // calling super.onCreate.
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        if (BillingHelp.isBillingEnabledForApp(getApplicationContext())) {
            setupBilling();
        }

        setupGDPR(1);
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before proceeding, so one dialog leads to one proceedToNext. The
        // consent check only changes the logged reason, because both branches proceed.
        if (mShowingConsentDialog) {
            mShowingConsentDialog = false;

            if (GDPRHelp.hasGivenValidConsent()) {
                proceedToNext("valid consent");
            } else {
                proceedToNext("invalid consent");
            }
        }
    }

    void setupBilling() {
        BillingHelp.getInstance().init(this);
    }

    /**
     * With no callback, this logs an analytics event and returns. Otherwise it posts the callback
     * with a 1000 ms delay on a Handler tied to the calling thread's looper and logs only the
     * message of any exception.
     */
    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = " + reason);

        if (cb == null) {
            Log.e(TAG, "callback is null");

            AnalyticsHelp.getInstance().logEvent(EVENT_CALLBACK_NOTFOUND, null);
            return;
        } else {
            Log.d(TAG, "callback is not null");
        }

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    Log.e(TAG, "msg = " + e.getMessage());
                }
            }
        }, 1000);
    }
}
