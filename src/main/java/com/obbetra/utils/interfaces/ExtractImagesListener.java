package com.obbetra.utils.interfaces;

import java.util.ArrayList;

/**
 * Callbacks of a job that turns the pages of a PDF into image files.
 */
public interface ExtractImagesListener {
    void resetView();

    void extractionStarted();

    void updateView(int noOfImages, ArrayList<String> imagePaths);
}
