package com.obbetra.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.EditText;

import com.obbetra.R;
import com.obbetra.utils.Constants;
import com.obbetra.utils.StringUtils;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Makes a PDF smaller by re-encoding its pictures as JPEG at the chosen compression, and scaling
 * down very large ones. A picture is replaced only when the new one is smaller; text and
 * drawings stay as they are. The result is saved as "<name>_compressed.pdf" in "Compress Pdf".
 */
public class CompressPdfActivity extends PdfToolActivity {
    private static final int DEFAULT_COMPRESSION = 50;
    private static final int MAX_IMAGE_SIDE = 2000;

    private EditText mCompressionInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompressionInput = findViewById(R.id.et_compress_quality);
        // The tools list passes the screen's title under "bundle_data".
        String title = getIntent().getStringExtra("bundle_data");
        if (title != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compress_pdf;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.compress;
    }

    @Override
    protected String getOutputFolderName() {
        return "Compress Pdf";
    }

    @Override
    protected void runTool() {
        final int compression = getCompression();
        if (compression < 0) {
            StringUtils.getInstance().showSnackbar(this, R.string.invalid_compression_text);
            return;
        }
        final String input = mPath;
        final File output = mFileUtils.getUniqueFile(mOutputDirectory, getInputBaseName() + "_compressed", Constants.PDF_EXTENSION);
        runInBackground(() -> {
            compressPdf(input, output, (100 - compression) / 100f);
            long before = new File(input).length();
            long after = output.length();
            setResultMessage(getString(R.string.compress_result_text,
                    Formatter.formatShortFileSize(this, before), Formatter.formatShortFileSize(this, after)));
            return output.getAbsolutePath();
        });
    }

    /**
     * The typed compression in percent, the default when nothing is typed, or -1 when the text is
     * not a number from 1 to 99.
     */
    private int getCompression() {
        String text = mCompressionInput.getText().toString().trim();
        if (text.isEmpty()) {
            return DEFAULT_COMPRESSION;
        }
        try {
            int value = Integer.parseInt(text);
            return value > 0 && value < 100 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void compressPdf(String input, File output, float quality) throws Exception {
        try (PDDocument document = PDDocument.load(new File(input), MemoryUsageSetting.setupTempFileOnly())) {
            // A picture shared by several pages is handled once.
            Set<COSBase> done = Collections.newSetFromMap(new IdentityHashMap<>());
            for (PDPage page : document.getPages()) {
                PDResources resources = page.getResources();
                if (resources == null) {
                    continue;
                }
                for (COSName name : resources.getXObjectNames()) {
                    PDXObject xObject = resources.getXObject(name);
                    if (!(xObject instanceof PDImageXObject) || !done.add(xObject.getCOSObject())) {
                        continue;
                    }
                    PDImageXObject replacement = recompress(document, (PDImageXObject) xObject, quality);
                    if (replacement != null) {
                        resources.put(name, replacement);
                        done.add(replacement.getCOSObject());
                    }
                }
            }
            document.save(output);
        }
    }

    /**
     * A JPEG copy of the picture, or null to keep the original: masks and pictures with
     * transparency are left alone, since JPEG keeps no alpha, and so is any picture the copy would
     * not make smaller.
     */
    private PDImageXObject recompress(PDDocument document, PDImageXObject image, float quality) throws Exception {
        if (image.isStencil() || image.getSoftMask() != null
                || image.getCOSObject().getItem(COSName.MASK) != null) {
            return null;
        }
        Bitmap bitmap = image.getImage();
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_IMAGE_SIDE) {
            float scale = (float) MAX_IMAGE_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        if (bitmap.hasAlpha()) {
            Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            bitmap = opaque;
        }
        PDImageXObject jpeg = JPEGFactory.createFromImage(document, bitmap, quality);
        bitmap.recycle();
        if (jpeg.getCOSObject().getLength() >= image.getCOSObject().getLength()) {
            return null;
        }
        return jpeg;
    }
}
