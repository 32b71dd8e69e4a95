package com.evranix;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

/**
 * Answers whether the stored GDPR consent lets the app go on: consent was given, or the rules do
 * not apply to this user. No answer yet, or a refusal, is not valid consent.
 */
public class GDPRHelp {

    public static boolean hasGivenValidConsent() {
        GDPRConsent consent = GDPR.getInstance().getConsentState().getConsent();
        return consent == GDPRConsent.PERSONAL_CONSENT || consent == GDPRConsent.NOT_REQUIRED;
    }
}
