/*
 * Plain holder of one image-to-PDF request: the caller fills it through setters and
 * CreateImageToPdf reads it.
 */
package com.obbetra.models;

import java.util.ArrayList;

/**
 * Everything CreateImageToPdf needs to build one PDF out of images.
 */
public class ImageToPDFOptions {
    private String mOutFileName;
    private boolean mPasswordProtected;
    private boolean mWatermarkAdded;
    /**
     * Read by CreateImageToPdf.getJpegQuality as a compression percentage, not as a quality.
     */
    private String mQualityString;
    /**
     * Matched by CreateImageToPdf.getPageSize, trimmed and ignoring case. An unknown name falls
     * back to A4.
     */
    private String mPageSize = "A4";
    /**
     * In PDF points, taken off every side of the page before the image is fitted.
     */
    private int mBorderWidth;
    /**
     * 0 is treated as white when the page is drawn.
     */
    private int mPageColor;
    /**
     * Paths decoded one per page in list order. The getter returns this live list and the setter
     * stores the given list itself, so changes by the caller show through.
     */
    private ArrayList<String> mImagesUri = new ArrayList<>();

    public ImageToPDFOptions() {
    }

    public String getOutFileName() {
        return mOutFileName;
    }

    public void setOutFileName(String outFileName) {
        mOutFileName = outFileName;
    }

    public boolean isPasswordProtected() {
        return mPasswordProtected;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        mPasswordProtected = passwordProtected;
    }

    public boolean isWatermarkAdded() {
        return mWatermarkAdded;
    }

    public void setWatermarkAdded(boolean watermarkAdded) {
        mWatermarkAdded = watermarkAdded;
    }

    public String getQualityString() {
        return mQualityString;
    }

    public void setQualityString(String qualityString) {
        mQualityString = qualityString;
    }

    public String getPageSize() {
        return mPageSize;
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    public int getPageColor() {
        return mPageColor;
    }

    public void setPageColor(int pageColor) {
        mPageColor = pageColor;
    }

    public ArrayList<String> getImagesUri() {
        return mImagesUri;
    }

    public void setImagesUri(ArrayList<String> imagesUri) {
        mImagesUri = imagesUri;
    }
}
