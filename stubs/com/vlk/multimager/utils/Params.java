/* Stand-in for the Multimager library (com.vlk.multimager): the gallery's settings, passed to
   GalleryActivity under the extra "PARAMS". */
package com.vlk.multimager.utils;

import java.io.Serializable;

public class Params implements Serializable {

    private int captureLimit;
    private int pickerLimit;
    private int toolbarColor;
    private int actionButtonColor;
    private int buttonTextColor;

    public void setCaptureLimit(int captureLimit) {
        this.captureLimit = captureLimit;
    }

    /** Most images one pick may return. */
    public void setPickerLimit(int pickerLimit) {
        this.pickerLimit = pickerLimit;
    }

    public int getPickerLimit() {
        return pickerLimit;
    }

    /** Colour resource of the title bar. */
    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /** Colour resource of the done button. */
    public void setActionButtonColor(int actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public int getActionButtonColor() {
        return actionButtonColor;
    }

    /** Colour resource of the done button's text. */
    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }
}
