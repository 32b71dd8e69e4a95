/* Stand-in for the Spotlight library (com.takusemba.spotlight): tour start and end. */
package com.takusemba.spotlight;

public interface OnSpotlightListener {

    void onStarted();

    void onEnded();
}
