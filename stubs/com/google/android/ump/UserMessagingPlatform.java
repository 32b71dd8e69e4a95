/*
 * Stand-in for Google UMP (com.google.android.ump.UserMessagingPlatform): hands out the one consent
 * state of the app. Consent is not required on this machine: a consent update succeeds, the status
 * is NOT_REQUIRED, ads may be requested and no consent form is available.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final LocalConsentInformation CONSENT_INFORMATION = new LocalConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** There is never a form to load, so the failure listener hears so. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (failureListener != null) {
                    failureListener.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                            "No available form can be built: consent is not required."));
                }
            }
        });
    }

    /** Consent is not required, so nothing is shown and the listener hears at once, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormDismissed(null);
                }
            }
        });
    }

    /** Privacy options are not required, so there is no form to show. */
    public static void showPrivacyOptionsForm(Activity activity,
                                              final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                            "Privacy options form is not required."));
                }
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class LocalConsentInformation implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (successListener != null) {
                        successListener.onConsentInfoUpdateSuccess();
                    }
                }
            });
        }

        @Override
        public int getConsentStatus() {
            return ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
        }
    }
}
