/*
 * Runs Google's User Messaging Platform consent flow before handing control to a caller-supplied
 * Callable, after starting billing when the app has it enabled. onCreate requires the callback to
 * be set already, initializes billing, and then requests a consent info update. On success, a form
 * is loaded if one is available, and it is shown only when the consent status is REQUIRED. Each
 * outcome of update, load and show ends in proceedToNext, including failures, a dismissed form and
 * consent not being required, so the user is never blocked. proceedToNext then runs the callback
 * after one second. onResume also proceeds once whenever mShowingConsentDialog is set.
 */
package com.evranix;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mopub.common.privacy.PersonalInfoManager;
import com.selrivio.subs_module.model.ProUserData;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityGoogleWithBilling extends BillingEnabledActivity {
    public static String TAG = "GDPRAppCompatActivityGoogleWithBilling";
    /**
     * Analytics event name logged when proceedToNext finds no callback to run.
     */
    public static String EVENT_CALLBACK_NOTFOUND = "gdpr_callback_notfound";

    PersonalInfoManager mPersonalInfoManager;
    Callable cb = null;

    /**
     * Assigned in setupGDPR and read again in loadForm's success listener, so loadForm depends on
     * setupGDPR having run first.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    private boolean mShowingConsentDialog = false;

    private void setupGDPR(final int try_num) {
        Log.d(TAG, "setupGDPR");

        // Forces the EEA debug geography and registers three test device hashes, so
        // AdHelpMain.testDeviceIds must hold at least three entries or the get calls throw.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(0))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(1))
                .addTestDeviceHashedId(AdHelpMain.testDeviceIds.get(2))
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous; exactly one of the two listeners below reports the result.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // Check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            // No form to load, so the flow moves on without asking.
                            proceedToNext("consent form not available");
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d(TAG, "formError");
                        // An update failure does not stop the app; it proceeds with the error
                        // message as the logged reason.
                        proceedToNext("onConsentInfoUpdateFailure, formError = " + formError.getMessage());
                    }
                });
    }

    /**
     * Reached only from the update success listener, after a form was reported available.
     */
    public void loadForm() {
        Log.d(TAG, "loadForm");

        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentFormSelf) {
                        consentForm = consentFormSelf;
                        // The form is shown only when consent is REQUIRED; any other status skips
                        // straight to proceedToNext.
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentFormSelf.show(
                                    GDPRAppCompatActivityGoogleWithBilling.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // The formError passed to the dismiss listener is not
                                            // inspected; dismissal proceeds either way.
                                            proceedToNext("dismissed by user");
                                        }
                                    });
                        } else {
                            Log.d(TAG, "loadForm");
                            proceedToNext("Consent not required");

                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A failed form load also proceeds rather than retrying.
                        proceedToNext("OnConsentFormLoadFailure");
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // The check runs after super.onCreate, so a subclass must call setCallback before it calls
        // super.onCreate, or this throws.
        if (cb == null) {
            throw new RuntimeException("callback needs to be set before calling onCreate");
        }

        // Billing is started before the consent request so it does not wait on the consent
        // outcome.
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

        // The flag is cleared first, so each time it is set it triggers at most one proceedToNext.
        // Both branches proceed, and they differ only in the logged reason.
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
        // Copies the initialized state into the static ProUserData flag immediately after init
        // returns.
        ProUserData.isBillingInitialized = BillingHelp.getInstance().isInitialized();
    }

    /**
     * With no callback, this logs the analytics event and returns without scheduling anything.
     * Otherwise it runs the callback after 1000 ms through a Handler on the calling thread's
     * looper, and only the exception message is logged.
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
