package com.obbetra.utils.interfaces;

/**
 * Progress callbacks of a background PDF job: started, then finished with the output path.
 */
public interface OnPDFCreatedInterface {
    void onPDFCreationStarted();

    void onPDFCreated(boolean success, String path);
}
