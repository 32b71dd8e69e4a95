/*
 * Runs as an AsyncTask: onPreExecute marks the run as successful and tells the listener it
 * started, doInBackground decodes each image and adds it as a page, and onPostExecute passes the
 * outcome and saved path to the listener on the main thread. mSuccess and mPath carry the outcome
 * from the background step to that callback; the String returned by doInBackground is always null
 * and not used. An image that cannot be decoded is skipped rather than failing the run.
 */
package com.obbetra.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.obbetra.utils.interfaces.OnPDFCreatedInterface;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Joins page images back into a PDF in dir, one image per page. Each page takes its image's size
 * at the resolution pages were rendered with, so a page turned into an image and back keeps its
 * shape. The PDF is named after the first image, less its page number: "report_1.jpg" gives
 * "report.pdf" (or "report (1).pdf" when that name is taken).
 */
public class CreatePdf extends AsyncTask<String, String, String> {
    private static final String TAG = "CreatePdf";
    private static final float JPEG_QUALITY = 0.9f;

    private final String mDir;
    private final ArrayList<String> mImagePaths;
    private final OnPDFCreatedInterface mOnPDFCreatedInterface;
    private String mPath;
    private boolean mSuccess;

    public CreatePdf(String dir, ArrayList<String> imagePaths, OnPDFCreatedInterface onPDFCreatedInterface) {
        mDir = dir;
        mImagePaths = imagePaths;
        mOnPDFCreatedInterface = onPDFCreatedInterface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Starts as true; each failure branch in doInBackground sets it false.
        mSuccess = true;
        mOnPDFCreatedInterface.onPDFCreationStarted();
    }

    @Override
    protected String doInBackground(String... params) {
        File folder = new File(mDir);
        // A null or empty list, or a folder that neither exists nor can be made, ends the run
        // before any PDF work; mPath stays null.
        if (mImagePaths == null || mImagePaths.isEmpty() || (!folder.exists() && !folder.mkdirs())) {
            mSuccess = false;
            return null;
        }
        // try-with-resources closes the document on every path, including the early return when no
        // page was added.
        try (PDDocument document = new PDDocument()) {
            for (String imagePath : mImagePaths) {
                // Integer.MAX_VALUE as maxSide keeps the sampling loop at a sample size of 1, so
                // each image is decoded at full resolution.
                Bitmap bitmap = ImageUtils.getInstance().decodeSampledBitmap(imagePath, Integer.MAX_VALUE);
                if (bitmap == null) {
                    Log.e(TAG, "cannot decode " + imagePath);
                    continue;
                }
                // PDF units are 1/72 inch, so pixels at RENDER_DPI become points by 72/RENDER_DPI;
                // with 144 dpi, a 1240x1754 image gives a 620x877 point page.
                float scale = 72f / Constants.RENDER_DPI;
                PDRectangle pageSize = new PDRectangle(bitmap.getWidth() * scale, bitmap.getHeight() * scale);
                CreateImageToPdf.addImagePage(document, bitmap, pageSize, 0, Color.WHITE, JPEG_QUALITY);
                // Releases the bitmap before the next image is decoded.
                bitmap.recycle();
            }
            // Every image failed to decode, so no empty PDF is written.
            if (document.getNumberOfPages() == 0) {
                mSuccess = false;
                return null;
            }
            File out = getOutputFile(folder);
            document.save(out);
            mPath = out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "error creating pdf", e);
            mSuccess = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mOnPDFCreatedInterface.onPDFCreated(mSuccess, mPath);
    }

    private File getOutputFile(File folder) {
        String name = new File(mImagePaths.get(0)).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // Drops one trailing underscore-and-digits suffix after the extension is cut, e.g.
        // "scan_03" gives "scan"; a name without such a suffix is kept as it is.
        name = name.replaceFirst("_\\d+$", "");
        File file = new File(folder, name + Constants.PDF_EXTENSION);
        int i = 1;
        // Tries " (1)", " (2)" and so on until a name is free; if report.pdf and report (1).pdf
        // both exist, the result is report (2).pdf.
        while (file.exists()) {
            file = new File(folder, name + " (" + i + ")" + Constants.PDF_EXTENSION);
            i++;
        }
        return file;
    }
}
