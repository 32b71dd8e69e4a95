/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPRConsent): the consent
 * answer. NOT_REQUIRED: consent rules do not apply, so nothing had to be asked. */
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    PERSONAL_CONSENT,
    NOT_REQUIRED
}
