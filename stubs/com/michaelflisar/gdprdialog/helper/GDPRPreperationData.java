/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.helper.GDPRPreperationData):
 * what the consent check found out before the dialog is needed. */
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public class GDPRPreperationData {
    private final GDPRLocation location;

    public GDPRPreperationData(GDPRLocation location) {
        this.location = location;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
