/* Stand-in for the Spotlight library (com.takusemba.spotlight): one target shown and hidden. */
package com.takusemba.spotlight;

public interface OnTargetListener {

    void onStarted();

    void onEnded();
}
