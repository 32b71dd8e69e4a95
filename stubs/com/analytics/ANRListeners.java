/* Stand-in for the maker's Java-line analytics library (com.analytics.ANRListeners): the hook the
 * app gives AnalyticsHelp to hear that the main thread stopped responding. */
package com.analytics;

public interface ANRListeners {
    void onANRReceived();
}
