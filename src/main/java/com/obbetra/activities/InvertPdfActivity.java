package com.obbetra.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.obbetra.R;
import com.obbetra.utils.Constants;
import com.obbetra.utils.CreateImageToPdf;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Inverts the colours of a PDF, e.g. for reading at night: every page is rendered, its colours
 * are inverted, and the pages are put together again as "<name>_inverted.pdf" in "Invert Pdf".
 */
public class InvertPdfActivity extends PdfToolActivity {
    private static final float JPEG_QUALITY = 0.9f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invert_pdf;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.invert;
    }

    @Override
    protected String getOutputFolderName() {
        return "Invert Pdf";
    }

    @Override
    protected void runTool() {
        final String input = mPath;
        final File output = mFileUtils.getUniqueFile(mOutputDirectory, getInputBaseName() + "_inverted", Constants.PDF_EXTENSION);
        runInBackground(() -> {
            invertPdf(input, output);
            return output.getAbsolutePath();
        });
    }

    private void invertPdf(String input, File output) throws Exception {
        try (PDDocument source = PDDocument.load(new File(input), MemoryUsageSetting.setupTempFileOnly());
             PDDocument inverted = new PDDocument()) {
            PDFRenderer renderer = new PDFRenderer(source);
            float scale = 72f / Constants.RENDER_DPI;
            for (int i = 0; i < source.getNumberOfPages(); i++) {
                Bitmap page = renderer.renderImageWithDPI(i, Constants.RENDER_DPI);
                Bitmap invertedPage = invert(page);
                page.recycle();
                PDRectangle size = new PDRectangle(invertedPage.getWidth() * scale, invertedPage.getHeight() * scale);
                CreateImageToPdf.addImagePage(inverted, invertedPage, size, 0, Color.WHITE, JPEG_QUALITY);
                invertedPage.recycle();
            }
            inverted.save(output);
        }
    }

    /**
     * Each colour channel c becomes 255 - c. The page is laid on black, the inverse of the white
     * paper, so transparent parts of a page end up black as well.
     */
    private Bitmap invert(Bitmap page) {
        Bitmap result = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        canvas.drawBitmap(page, 0, 0, paint);
        return result;
    }
}
