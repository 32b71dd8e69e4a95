/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPRLocation): where the user
 * is, as far as consent rules go. */
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED,
    IN_EEA,
    NOT_IN_EEA
}
