/* Stand-in for the StorageChooser library (com.codekidlabs.storagechooser): the chooser's texts. */
package com.codekidlabs.storagechooser;

public class Content {

    String createLabel = "Create";
    String internalStorageText = "Internal storage";
    String cancelLabel = "Cancel";
    String selectLabel = "Select";
    String overviewHeading = "Choose drive";

    public void setCreateLabel(String createLabel) {
        this.createLabel = createLabel;
    }

    public void setInternalStorageText(String internalStorageText) {
        this.internalStorageText = internalStorageText;
    }

    public void setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public void setSelectLabel(String selectLabel) {
        this.selectLabel = selectLabel;
    }

    public void setOverviewHeading(String overviewHeading) {
        this.overviewHeading = overviewHeading;
    }
}
