/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPRNetwork): a service that
 * collects data, named in the consent dialog. */
package com.michaelflisar.gdprdialog;

public class GDPRNetwork {
    private final String name;

    public GDPRNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
