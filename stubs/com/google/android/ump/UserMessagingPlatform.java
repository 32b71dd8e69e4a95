/*
 * Stand-in for Google UMP (com.google.android.ump.UserMessagingPlatform): hands out the one consent
 * state of the app. Consent is not required on this machine: a consent update succeeds, the status
 * is NOT_REQUIRED, ads may be requested and no consent form is available. As with the real SDK, a
 * request whose debug settings put this device (the MD5 of its ANDROID_ID, listed as a test device)
 * in the EEA makes consent REQUIRED until the user answers the form, a plain two-button dialog;
 * the answer is kept in the app's preferences and makes the status OBTAINED.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import java.math.BigInteger;
import java.security.MessageDigest;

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

    /** Without a required consent there is no form to load, and the failure listener hears so. */
    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (CONSENT_INFORMATION.isConsentFormAvailable()) {
                    successListener.onConsentFormLoadSuccess(CONSENT_INFORMATION);
                } else if (failureListener != null) {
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

    private static final class LocalConsentInformation implements ConsentInformation, ConsentForm {
        private boolean required;
        private boolean obtained;

        @Override
        public void requestConsentInfoUpdate(final Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            ConsentDebugSettings debug = params == null ? null : params.getConsentDebugSettings();
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            required = debug != null && id != null
                    && debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                    && debug.getTestDeviceHashedIds().contains(md5(id));
            obtained = activity.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).getBoolean("obtained", false);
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
            return !required ? ConsentStatus.NOT_REQUIRED : obtained ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return required;
        }

        /** The form: either answer is a consent decision, which the status then reports. */
        @Override
        public void show(final Activity activity, final OnConsentFormDismissedListener listener) {
            android.content.DialogInterface.OnClickListener answer = (dialog, which) -> {
                obtained = true;
                activity.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit()
                        .putBoolean("obtained", true).putBoolean("consent", which == AlertDialog.BUTTON_POSITIVE).apply();
                listener.onConsentFormDismissed(null);
            };
            new AlertDialog.Builder(activity).setMessage("This app asks for your consent to use your data for ads.")
                    .setCancelable(false).setPositiveButton("Consent", answer)
                    .setNegativeButton("Do not consent", answer).show();
        }

        private static String md5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                return String.format("%032X", new BigInteger(1, digest));
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public boolean canRequestAds() {
            return getConsentStatus() != ConsentStatus.REQUIRED;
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
