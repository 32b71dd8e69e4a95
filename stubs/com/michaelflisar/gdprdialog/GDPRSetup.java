/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPRSetup): the options of the
 * consent dialog, set through chained with* calls. */
package com.michaelflisar.gdprdialog;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the dialog options, but GDPR.showDialog reads only networks, policy, short question, theme
 * and force selection; the library's bottom sheet, AdMob and location-check settings do nothing
 * here.
 */
public class GDPRSetup {
    final List<GDPRNetwork> networks;
    String privacyPolicyUrl;
    boolean allowNoConsent = true;
    boolean bottomSheet = false;
    boolean forceSelection = false;
    int customDialogTheme = 0;
    boolean shortQuestion = false;
    String[] adMobPublisherIds = new String[0];
    boolean noToolbarTheme = false;
    GDPRLocationCheck[] locationChecks = new GDPRLocationCheck[0];

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = Arrays.asList(networks);
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        this.privacyPolicyUrl = url;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        this.allowNoConsent = allow;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        this.forceSelection = force;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int themeRes) {
        this.customDialogTheme = themeRes;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        this.adMobPublisherIds = publisherIds;
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        this.noToolbarTheme = noToolbarTheme;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        this.locationChecks = checks;
        return this;
    }
}
