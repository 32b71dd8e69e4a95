/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPRLocationCheck): how the
 * user's location is to be found before asking for consent. */
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    DEFAULT_WITH_FALLBACKS
}
