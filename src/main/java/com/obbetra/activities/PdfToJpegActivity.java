package com.obbetra.activities;

import com.obbetra.R;
import com.obbetra.utils.FileUtils;
import com.obbetra.utils.PdfToImages;
import com.obbetra.utils.interfaces.ExtractImagesListener;

import java.util.ArrayList;

/**
 * Saves every page of a PDF as a JPEG picture, "<name>_<page>.jpg", in "Pdf To Image". The tools
 * list passes "bundle_data" = "pdf_to_images", the one conversion this screen makes.
 */
public class PdfToJpegActivity extends PdfToolActivity implements ExtractImagesListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_to_jpeg;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.pdfToImages;
    }

    @Override
    protected String getOutputFolderName() {
        return "Pdf To Image";
    }

    @Override
    protected FileUtils.FileType getResultType() {
        return FileUtils.FileType.e_IMAGE;
    }

    @Override
    protected void runTool() {
        new PdfToImages(this, null, mPath, null, this, mOutputDirectory).execute();
    }

    @Override
    public void resetView() {
        mPath = null;
    }

    @Override
    public void extractionStarted() {
        setResultMessage(null);
        onPDFCreationStarted();
    }

    /**
     * No pictures means the PDF could not be read; otherwise the first picture is offered to open.
     */
    @Override
    public void updateView(int noOfImages, ArrayList<String> imagePaths) {
        if (noOfImages == 0) {
            setResultMessage(getString(R.string.unable_process_file_text));
            onPDFCreated(false, null);
            return;
        }
        setResultMessage(getResources().getQuantityString(R.plurals.images_saved_text, noOfImages, noOfImages));
        onPDFCreated(true, imagePaths.get(0));
    }
}
