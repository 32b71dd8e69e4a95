/*
 * Collects PDF paths into mFilePaths as the user picks them and shows them as a numbered list.
 * Each pick goes through onFileSelected, which enables the action button once isReady sees two or
 * more files, while the clear button empties both the base selection and the list. runTool asks
 * for a name and checks for an existing file, then merge copies the list and runs PDFBox's merger
 * on a background thread.
 */
package com.obbetra.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbetra.R;
import com.obbetra.utils.Constants;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.StringUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Joins two or more PDFs into one, in the order they were picked. Each pick adds a file to the
 * list; the merged PDF is named by the user and saved in "Merge Pdf".
 */
public class MergePdfActivity extends PdfToolActivity {

    /**
     * Kept in pick order, which is the page order of the merged file; the same path can be added
     * more than once.
     */
    private final ArrayList<String> mFilePaths = new ArrayList<>();
    private TextView mFilesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilesList = findViewById(R.id.tv_merge_files);
        findViewById(R.id.btn_merge_clear).setOnClickListener(v -> resetSelection());
        // Shows the empty-list text before any pick.
        showFiles();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merge_pdf;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.merge;
    }

    @Override
    protected String getOutputFolderName() {
        return "Merge Pdf";
    }

    @Override
    protected boolean isReady() {
        // One file is not enough to merge, so readiness needs at least two.
        return mFilePaths.size() >= 2;
    }

    /**
     * A pick adds to the list instead of replacing the input. Merging becomes possible from the
     * second file on.
     */
    @Override
    protected void onFileSelected(String path) {
        // mPath still tracks the latest pick alongside the list.
        mPath = path;
        mFilePaths.add(path);
        mViewPdf.setVisibility(View.INVISIBLE);
        showFiles();
        if (isReady()) {
            // The button is enabled, unblocked and morphed to its square form from the second file
            // on, and again on each later pick.
            actionButton.setEnabled(true);
            actionButton.unblockTouch();
            mMorphButtonUtility.morphToSquare(actionButton, mMorphButtonUtility.animationDuration());
        } else {
            StringUtils.getInstance().showSnackbar(this, R.string.merge_add_more_text);
        }
    }

    @Override
    protected void resetSelection() {
        // The base reset runs first, then the list is cleared and redrawn.
        super.resetSelection();
        mFilePaths.clear();
        showFiles();
    }

    private void showFiles() {
        if (mFilePaths.isEmpty()) {
            mFilesList.setText(R.string.merge_no_files_text);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mFilePaths.size(); i++) {
            if (i > 0) {
                builder.append('\n');
            }
            // Entries are numbered from 1 and show only the file name, e.g. "1. a.pdf" and "2.
            // b.pdf" on separate lines.
            builder.append(i + 1).append(". ").append(new File(mFilePaths.get(i)).getName());
        }
        mFilesList.setText(builder.toString());
    }

    /**
     * Asks for the output name first, with the same overwrite question as the images tool.
     */
    @Override
    protected void runTool() {
        // The suggested name comes from the first picked file, e.g. report.pdf gives
        // report_merged.
        String suggested = mFileUtils.getFileNameWithoutExtension(mFilePaths.get(0)) + "_merged";
        DialogUtils.getInstance()
                .createCustomDialog(this, R.string.merge_pdf_text, R.string.enter_file_name)
                .input(getString(R.string.example), suggested, (dialog, input) -> {
                    // A blank name shows a snackbar and returns without merging.
                    if (StringUtils.getInstance().isEmpty(input)) {
                        StringUtils.getInstance().showSnackbar(this, R.string.snackbar_name_not_blank);
                        return;
                    }
                    // The typed name is trimmed and given the PDF extension with no uniqueness
                    // step, so an existing file leads to the overwrite question.
                    final File output = new File(mOutputDirectory, input.toString().trim() + Constants.PDF_EXTENSION);
                    if (!output.exists()) {
                        merge(output);
                    } else {
                        DialogUtils.getInstance().createOverwriteDialog(this)
                                .onPositive((dialog1, which) -> merge(output)).show();
                    }
                })
                .show();
    }

    private void merge(final File output) {
        // The background task gets a copy of the list, so clearing or adding picks while merging
        // does not change what is merged.
        final ArrayList<String> sources = new ArrayList<>(mFilePaths);
        runInBackground(() -> {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (String source : sources) {
                merger.addSource(new File(source));
            }
            merger.setDestinationFileName(output.getAbsolutePath());
            // Temp-file-only memory setting keeps PDFBox's buffered data in temporary files
            // instead of the heap.
            merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
            // This absolute path is the task's result handed back to runInBackground.
            return output.getAbsolutePath();
        });
    }
}
