/*
 * Splits the chosen PDF in a background job: runTool reads the path, the typed ranges and the base
 * name on the main thread, and splitPdf runs off it. splitPdf opens the document once, turns the
 * text into page ranges with parseRanges, and writes one file per range. A bad range or a failed
 * write leaves a message through setResultMessage, which the shared completion flow then shows.
 */
package com.obbetra.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.obbetra.R;
import com.obbetra.utils.Constants;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.Splitter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a PDF into several files. The user types page ranges separated by commas, e.g.
 * "1-3,5,7-9", and each range becomes one file; with nothing typed, every page becomes its own
 * file. Files are saved as "<name>_<range>.pdf" in "Split Pdf".
 */
public class SplitPdfActivity extends PdfToolActivity {

    private EditText mRangesInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRangesInput = findViewById(R.id.et_split_ranges);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_split_pdf;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.split;
    }

    @Override
    protected String getOutputFolderName() {
        return "Split Pdf";
    }

    @Override
    protected void runTool() {
        // The input is captured here because resetSelection clears mPath once the run ends.
        final String input = mPath;
        final String ranges = mRangesInput.getText().toString();
        final String baseName = getInputBaseName();
        runInBackground(() -> splitPdf(input, ranges, baseName));
    }

    /**
     * Returns the first file written; the snackbar tells how many there are.
     */
    private String splitPdf(String input, String rangesText, String baseName) throws Exception {
        // setupTempFileOnly makes PDFBox buffer the document in temporary files instead of on the
        // heap, so large PDFs fit. try-with-resources closes the source even when a range fails.
        try (PDDocument document = PDDocument.load(new File(input), MemoryUsageSetting.setupTempFileOnly())) {
            int pageCount = document.getNumberOfPages();
            List<int[]> ranges = parseRanges(rangesText, pageCount);
            // Returning null marks the run as failed, and the snackbar shows this message instead
            // of the generic error. For example, with 10 pages and "3-12", it names the page
            // count.
            if (ranges == null) {
                setResultMessage(getString(R.string.invalid_ranges_text, pageCount));
                return null;
            }
            String first = null;
            for (int[] range : ranges) {
                Splitter splitter = new Splitter();
                splitter.setStartPage(range[0]);
                splitter.setEndPage(range[1]);
                // Splitting every (to - from + 1) pages inside the start/end window yields a
                // single part holding the whole range. For example, [2,4] splits at 3 and gives
                // one document with pages 2 to 4.
                splitter.setSplitAtPage(range[1] - range[0] + 1);
                List<PDDocument> parts = splitter.split(document);
                // For example, "report" with [5,5] becomes "report_5", and with [1,3] it becomes
                // "report_1-3".
                String suffix = range[0] == range[1] ? "_" + range[0] : "_" + range[0] + "-" + range[1];
                File output = mFileUtils.getUniqueFile(mOutputDirectory, baseName + suffix, Constants.PDF_EXTENSION);
                for (PDDocument part : parts) {
                    part.save(output);
                    // Each part is closed right after saving so its resources are freed before the
                    // next range.
                    part.close();
                }
                if (first == null) {
                    first = output.getAbsolutePath();
                }
            }
            setResultMessage(getString(R.string.split_result_text, ranges.size()));
            return first;
        }
    }

    /**
     * Pages are counted from 1. Returns null when an entry is not a page or a "from-to" range
     * inside the document.
     */
    static List<int[]> parseRanges(String text, int pageCount) {
        List<int[]> ranges = new ArrayList<>();
        // Blank input means one range per page. For example, 3 pages give [1,1], [2,2], [3,3]. A
        // document with 0 pages gives an empty list, which is reported as null.
        if (text == null || text.trim().isEmpty()) {
            for (int i = 1; i <= pageCount; i++) {
                ranges.add(new int[]{i, i});
            }
            return ranges.isEmpty() ? null : ranges;
        }
        for (String entry : text.split(",")) {
            entry = entry.trim();
            // Empty entries from stray commas, as in "1,,3", are skipped rather than rejected.
            if (entry.isEmpty()) {
                continue;
            }
            int from;
            int to;
            try {
                int dash = entry.indexOf('-');
                if (dash >= 0) {
                    // A leading or trailing dash leaves an empty side, as in "-3" or "2-", and
                    // parseInt then throws, which makes the whole text invalid.
                    from = Integer.parseInt(entry.substring(0, dash).trim());
                    to = Integer.parseInt(entry.substring(dash + 1).trim());
                } else {
                    from = Integer.parseInt(entry);
                    to = from;
                }
            } catch (NumberFormatException e) {
                return null;
            }
            // For example, with 10 pages, "0", "4-2" and "9-11" are all rejected. Any single bad
            // entry discards the ranges already collected.
            if (from < 1 || to > pageCount || from > to) {
                return null;
            }
            ranges.add(new int[]{from, to});
        }
        return ranges.isEmpty() ? null : ranges;
    }
}
