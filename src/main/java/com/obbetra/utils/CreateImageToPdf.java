/*
 * Runs on an AsyncTask. onPreExecute signals the start, doInBackground decodes each image, adds a
 * page per image with addImagePage and saves the document, and onPostExecute reports mSuccess and
 * mPath to the listener. doInBackground returns nothing useful; the outcome travels in the two
 * fields, which only the background step writes before onPostExecute reads them. Images that
 * cannot be decoded are skipped, and the run counts as failed only if no page results or a write
 * fails.
 */
package com.obbetra.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.obbetra.models.ImageToPDFOptions;
import com.obbetra.utils.interfaces.OnPDFCreatedInterface;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;

/**
 * Builds one PDF out of the option's images, one image per page, each fitted inside the page
 * less its border and centred. The file is written to homeDir + out file name + ".pdf".
 */
public class CreateImageToPdf extends AsyncTask<String, String, String> {
    private static final String TAG = "CreateImageToPdf";
    /**
     * Big photos are sampled down by powers of two while both sides stay at or above this, which
     * is more than an A4 page shows at print resolution.
     */
    private static final int MIN_IMAGE_SIDE = 1000;

    private final ImageToPDFOptions mOptions;
    private final String mHomePath;
    private final OnPDFCreatedInterface mOnPDFCreatedInterface;
    /**
     * Passed to the listener even on failure. It stays null when the folder could not be made.
     */
    private String mPath;
    private boolean mSuccess;

    public CreateImageToPdf(ImageToPDFOptions options, String homePath, OnPDFCreatedInterface onPDFCreatedInterface) {
        mOptions = options;
        mHomePath = homePath;
        mOnPDFCreatedInterface = onPDFCreatedInterface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Starts true, and any failure in doInBackground turns it off.
        mSuccess = true;
        mOnPDFCreatedInterface.onPDFCreationStarted();
    }

    @Override
    protected String doInBackground(String... params) {
        File folder = new File(mHomePath);
        if (!folder.exists() && !folder.mkdirs()) {
            mSuccess = false;
            return null;
        }
        // The home path is joined without a separator, so it must end with one. For example,
        // "/docs/" + "scan" + ".pdf" gives "/docs/scan.pdf".
        mPath = mHomePath + mOptions.getOutFileName() + Constants.PDF_EXTENSION;
        float quality = getJpegQuality(mOptions.getQualityString());
        PDRectangle pageSize = getPageSize(mOptions.getPageSize());
        try (PDDocument document = new PDDocument()) {
            for (String imagePath : mOptions.getImagesUri()) {
                Bitmap bitmap = ImageUtils.getInstance().decodeSampledBitmap(imagePath, MIN_IMAGE_SIDE);
                // A single bad image does not fail the run; its page is simply left out.
                if (bitmap == null) {
                    Log.e(TAG, "cannot decode " + imagePath);
                    continue;
                }
                addImagePage(document, bitmap, pageSize, mOptions.getBorderWidth(), mOptions.getPageColor(), quality);
                // Freed right after its page is encoded, so only about one decoded photo is held
                // at a time.
                bitmap.recycle();
            }
            // With every image skipped, nothing is saved and the run is reported as failed.
            if (document.getNumberOfPages() == 0) {
                mSuccess = false;
                return null;
            }
            document.save(new File(mPath));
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

    /**
     * The stored value is a compression percentage: "30" keeps 70% JPEG quality. An unreadable
     * value counts as 30.
     */
    static float getJpegQuality(String qualityString) {
        int compression;
        try {
            // For example, null or "abc" makes this throw, which falls to 30. "95" is capped to
            // 90, giving 0.1, and "-5" becomes 0, giving 1.0. The result is always between 0.1 and
            // 1.0.
            compression = Integer.parseInt(qualityString.trim());
        } catch (RuntimeException e) {
            compression = 30;
        }
        compression = Math.max(0, Math.min(compression, 90));
        return (100 - compression) / 100f;
    }

    static PDRectangle getPageSize(String name) {
        if (name == null) {
            return PDRectangle.A4;
        }
        // For example, " letter " matches LETTER. Any name not listed gives A4.
        switch (name.trim().toUpperCase()) {
            case "A3":
                return PDRectangle.A3;
            case "A5":
                return PDRectangle.A5;
            case "LETTER":
                return PDRectangle.LETTER;
            case "LEGAL":
                return PDRectangle.LEGAL;
            default:
                return PDRectangle.A4;
        }
    }

    /**
     * Adds one page of the given size, painted in pageColor, holding the bitmap scaled to fit
     * inside the border and centred. Transparent pixels are laid on the page colour first, since
     * JPEG keeps no alpha.
     */
    public static void addImagePage(PDDocument document, Bitmap bitmap, PDRectangle pageSize, int border,
                                    int pageColor, float quality) throws IOException {
        Bitmap opaque = bitmap;
        if (bitmap.hasAlpha()) {
            opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            // With pageColor 0, the transparent areas become white.
            canvas.drawColor(pageColor == 0 ? Color.WHITE : pageColor);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // A new rectangle gives the page its own media box instead of sharing the library's
        // constant.
        PDPage page = new PDPage(new PDRectangle(pageSize.getWidth(), pageSize.getHeight()));
        document.addPage(page);
        // The JPEG data is taken before the temporary copy is recycled. The caller still owns and
        // recycles the original bitmap.
        PDImageXObject image = JPEGFactory.createFromImage(document, opaque, quality);
        if (opaque != bitmap) {
            opaque.recycle();
        }
        float areaWidth = pageSize.getWidth() - 2 * border;
        float areaHeight = pageSize.getHeight() - 2 * border;
        // The image is fitted to the bordered area, enlarging small images too. For example, on A4
        // (595.28 x 841.89 pt) with border 20, a 1000x1500 image gets scale min(0.555, 0.535) =
        // 0.535. That gives 534.6 x 801.9 pt drawn at x = 30.3 and y = 20.
        float scale = Math.min(areaWidth / image.getWidth(), areaHeight / image.getHeight());
        float width = image.getWidth() * scale;
        float height = image.getHeight() * scale;
        float x = (pageSize.getWidth() - width) / 2;
        float y = (pageSize.getHeight() - height) / 2;
        try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
            // White, and 0 standing for white, need no fill because a new page is blank. Any other
            // colour is painted over the whole page before the image.
            if (pageColor != 0 && pageColor != Color.WHITE) {
                contentStream.setNonStrokingColor(Color.red(pageColor), Color.green(pageColor), Color.blue(pageColor));
                contentStream.addRect(0, 0, pageSize.getWidth(), pageSize.getHeight());
                contentStream.fill();
            }
            contentStream.drawImage(image, x, y, width, height);
        }
    }
}
