/*
 * Runs as an AsyncTask: onPreExecute signals the start, doInBackground clears the work folder when
 * one is used, opens the document with the password, then renders, flattens and writes one page at
 * a time. The paths collect in mOutputFilePaths, and onPostExecute hands the list and its size to
 * the listener on the main thread. That list is the only state passed from the background step to
 * the callback. A failure partway leaves the pages already written in the list, so the listener
 * gets a partial result instead of an error.
 */
package com.obbetra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obbetra.utils.interfaces.ExtractImagesListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Renders every page of a PDF to a JPEG file named "<pdf name>_<page number>.jpg" and reports the
 * paths. The PDF is read from its path, or through the Uri when the path cannot be read. Without
 * an output folder the pages go to a work folder in the cache, emptied before each run.
 */
public class PdfToImages extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PdfToImages";
    private static final int JPEG_QUALITY = 90;

    private final Context mContext;
    /**
     * Only the first element is read; a null or empty array, or a null first element, means an
     * empty password.
     */
    private final String[] mPassword;
    private final String mPath;
    private final Uri mUri;
    private final ExtractImagesListener mExtractImagesListener;
    private final File mOutputFolder;
    /**
     * True only for the cache folder chosen by the short constructor; a folder given by the caller
     * is never emptied.
     */
    private final boolean mIsWorkFolder;
    private final ArrayList<String> mOutputFilePaths = new ArrayList<>();

    public PdfToImages(Context context, String[] password, String path, Uri uri, ExtractImagesListener listener) {
        this(context, password, path, uri, listener, new File(context.getCacheDir(), "pdf_pages"), true);
    }

    public PdfToImages(Context context, String[] password, String path, Uri uri, ExtractImagesListener listener,
                       File outputFolder) {
        this(context, password, path, uri, listener, outputFolder, false);
    }

    private PdfToImages(Context context, String[] password, String path, Uri uri, ExtractImagesListener listener,
                        File outputFolder, boolean isWorkFolder) {
        // The application context is kept instead of the passed one, so the running task holds no
        // Activity.
        mContext = context.getApplicationContext();
        mPassword = password;
        mPath = path;
        mUri = uri;
        mExtractImagesListener = listener;
        mOutputFolder = outputFolder;
        mIsWorkFolder = isWorkFolder;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mExtractImagesListener.extractionStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        PDFBoxResourceLoader.init(mContext);
        // Removes pages left by an earlier PDF so they are not mixed with this run's; only files
        // directly in the folder are deleted, and a failed delete is ignored.
        if (mIsWorkFolder) {
            File[] old = mOutputFolder.listFiles();
            if (old != null) {
                for (File file : old) {
                    file.delete();
                }
            }
        }
        // If the folder cannot be made, the listener still gets called, with an empty list and a
        // count of zero.
        if (!mOutputFolder.exists() && !mOutputFolder.mkdirs()) {
            return null;
        }
        String password = mPassword != null && mPassword.length > 0 && mPassword[0] != null ? mPassword[0] : "";
        try (PDDocument document = openDocument(password)) {
            String baseName = getBaseName();
            PDFRenderer renderer = new PDFRenderer(document);
            // The renderer counts pages from 0 while file numbers start at 1, so the third page of
            // "deck.pdf" becomes "deck_3.jpg".
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                Bitmap page = renderer.renderImageWithDPI(i, Constants.RENDER_DPI);
                File out = new File(mOutputFolder, baseName + "_" + (i + 1) + Constants.JPG_EXTENSION);
                saveOnWhite(page, out);
                page.recycle();
                // A path is added only after its file has been written.
                mOutputFilePaths.add(out.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot turn the pdf into images", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mExtractImagesListener.updateView(mOutputFilePaths.size(), mOutputFilePaths);
    }

    private PDDocument openDocument(String password) throws IOException {
        // A readable path wins; the Uri is used only when the path is null or cannot be read.
        if (mPath != null && new File(mPath).canRead()) {
            return PDDocument.load(new File(mPath), password, MemoryUsageSetting.setupTempFileOnly());
        }
        if (mUri == null) {
            throw new IOException("no readable pdf");
        }
        // PDDocument.load reads the whole stream, buffered in a temp file here, so the document
        // stays usable after the stream is closed.
        try (InputStream in = mContext.getContentResolver().openInputStream(mUri)) {
            if (in == null) {
                throw new IOException("cannot open " + mUri);
            }
            return PDDocument.load(in, password, MemoryUsageSetting.setupTempFileOnly());
        }
    }

    private String getBaseName() {
        // Prefers the file name from the path, then the Uri's last segment, then "page".
        String name = mPath != null ? new File(mPath).getName() : (mUri != null ? mUri.getLastPathSegment() : null);
        if (name == null || name.isEmpty()) {
            name = "page";
        }
        // A decoded Uri segment can contain slashes; only the part after the last one is kept,
        // e.g. "primary:Docs/a.pdf" gives "a.pdf".
        name = new File(name).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name such as ".pdf" whole, since a leading dot is not taken as an
        // extension.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Pages with transparent parts are laid on white before JPEG encoding, which keeps no alpha.
     */
    private void saveOnWhite(Bitmap page, File out) throws IOException {
        Bitmap opaque = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(page, 0, 0, null);
        try (OutputStream stream = new FileOutputStream(out)) {
            opaque.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        }
        opaque.recycle();
    }
}
