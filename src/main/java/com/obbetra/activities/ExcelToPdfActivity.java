/*
 * Converts a spreadsheet into a paged PDF grid: SpreadsheetReader runs on a background thread and
 * its rows go to writeTable. writeTable first measures every cell to fix one width per column,
 * then splits the columns into groups that fit the printable width, and for each group writes all
 * rows, a fixed number per page. Cell text passes through singleLine both when measured and when
 * drawn, so widths match what is shown. An empty sheet writes nothing, and the task returns null
 * with a message.
 */
package com.obbetra.activities;

import android.view.View;

import com.obbetra.R;
import com.obbetra.utils.Constants;
import com.obbetra.utils.SpreadsheetReader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the first sheet of a spreadsheet (.xls, .xlsx or .csv) into a PDF table on A4 pages,
 * saved as "<name>.pdf" in "Excel To Pdf". Columns take the width of their longest text, up to a
 * limit past which the text is cut; columns that do not fit across one page continue on further
 * pages, after all rows of the columns before them.
 */
public class ExcelToPdfActivity extends PdfToolActivity {
    /**
     * A4 in PDF points of 1/72 inch; a 36-point margin is half an inch on each side.
     */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final float MARGIN = 36f;
    private static final float TEXT_SIZE = 9f;
    private static final float CELL_PADDING = 4f;
    private static final float ROW_HEIGHT = 16f;
    /**
     * Every column is at least 30 points wide, even when empty, and at most 200; text wider than
     * that is clipped at the cell edge.
     */
    private static final float MIN_COLUMN_WIDTH = 30f;
    private static final float MAX_COLUMN_WIDTH = 200f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excel_to_pdf;
    }

    @Override
    protected int getActionButtonId() {
        return R.id.excelToPdf;
    }

    @Override
    protected String getOutputFolderName() {
        return "Excel To Pdf";
    }

    @Override
    protected String[] getMimeTypes() {
        // MIME types accepted for the input: legacy and OpenXML Excel, plus two names used for
        // CSV.
        return new String[]{
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/csv",
                "text/comma-separated-values"};
    }

    /**
     * The chosen input is a spreadsheet, which the PDF viewer cannot open, so the "view selected
     * file" link stays hidden.
     */
    @Override
    protected void onFileSelected(String path) {
        super.onFileSelected(path);
        viewSelectedPdf.setVisibility(View.GONE);
    }

    @Override
    protected void runTool() {
        // The path and output file are fixed before the background task starts, so a later change
        // of mPath does not affect the running job.
        final String input = mPath;
        final File output = mFileUtils.getUniqueFile(mOutputDirectory, getInputBaseName(), Constants.PDF_EXTENSION);
        runInBackground(() -> {
            List<List<String>> rows = SpreadsheetReader.read(input);
            // The null return gives runInBackground no output path, only the result message.
            if (rows.isEmpty()) {
                setResultMessage(getString(R.string.excel_empty_text));
                return null;
            }
            writeTable(rows, output);
            return output.getAbsolutePath();
        });
    }

    private void writeTable(List<List<String>> rows, File output) throws Exception {
        PDFont font = PDType1Font.HELVETICA;
        float[] widths = columnWidths(rows, font);
        // Available width is 595 - 2 * 36 = 523 points.
        List<int[]> columnGroups = groupColumns(widths, PAGE_WIDTH - 2 * MARGIN);
        // (842 - 72) / 16 = 48.125, truncated to 48 rows per page.
        int rowsPerPage = (int) ((PAGE_HEIGHT - 2 * MARGIN) / ROW_HEIGHT);
        // Offset from a row's top to the text baseline: (16 + 9) / 2 - 1 = 11.5 points down, which
        // centres 9-point text in a 16-point row.
        float baseline = (ROW_HEIGHT + TEXT_SIZE) / 2 - 1;
        try (PDDocument document = new PDDocument()) {
            // Groups form the outer loop, so pages run through all rows of one group before the
            // next group starts; e.g. 100 rows in two groups give pages of rows 0-47, 48-95 and
            // 96-99 for each group, six pages in all.
            for (int[] group : columnGroups) {
                for (int firstRow = 0; firstRow < rows.size(); firstRow += rowsPerPage) {
                    PDPage page = new PDPage(new PDRectangle(PAGE_WIDTH, PAGE_HEIGHT));
                    document.addPage(page);
                    // Each page has its own content stream, closed by try-with-resources before
                    // the next page is started.
                    try (PDPageContentStream canvas = new PDPageContentStream(document, page)) {
                        canvas.setStrokingColor(0.5f);
                        canvas.setLineWidth(0.5f);
                        // Min stops the last page of a group at the end of the data.
                        int lastRow = Math.min(rows.size(), firstRow + rowsPerPage);
                        for (int r = firstRow; r < lastRow; r++) {
                            List<String> row = rows.get(r);
                            // PDF pages count y from the bottom
                            float top = PAGE_HEIGHT - MARGIN - (r - firstRow) * ROW_HEIGHT;
                            float left = MARGIN;
                            for (int c = group[0]; c <= group[1]; c++) {
                                // Every cell's border is stroked, even for empty cells or rows
                                // shorter than the column count, so the grid stays complete.
                                canvas.addRect(left, top - ROW_HEIGHT, widths[c], ROW_HEIGHT);
                                canvas.stroke();
                                // Rows may be shorter than the widest row; missing cells draw as
                                // empty.
                                String text = c < row.size() ? singleLine(row.get(c), font) : "";
                                if (!text.isEmpty()) {
                                    canvas.saveGraphicsState();
                                    // The clip is one point narrower than the cell so long text
                                    // stops short of the right border; saving and restoring the
                                    // graphics state removes the clip before the next cell.
                                    canvas.addRect(left, top - ROW_HEIGHT, widths[c] - 1, ROW_HEIGHT);
                                    canvas.clip();
                                    canvas.beginText();
                                    canvas.setFont(font, TEXT_SIZE);
                                    canvas.newLineAtOffset(left + CELL_PADDING, top - baseline);
                                    canvas.showText(text);
                                    canvas.endText();
                                    canvas.restoreGraphicsState();
                                }
                                left += widths[c];
                            }
                        }
                    }
                }
            }
            document.save(output);
        }
    }

    /**
     * The cell's text on one line, with the characters the font cannot write shown as "?".
     */
    private static String singleLine(String text, PDFont font) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Line breaks become spaces, and each code point, surrogate pairs included, is tested
            // alone, so one unsupported character becomes a single '?' instead of failing the
            // whole cell.
            String ch = cp == '\n' || cp == '\r' ? " " : new String(Character.toChars(cp));
            try {
                // Used only as a test: encode throws for characters the font cannot write, and its
                // result is dropped.
                font.encode(ch);
            } catch (Exception e) {
                ch = "?";
            }
            out.append(ch);
            i += Character.charCount(cp);
        }
        return out.toString();
    }

    private static float[] columnWidths(List<List<String>> rows, PDFont font) throws IOException {
        int columns = 0;
        for (List<String> row : rows) {
            columns = Math.max(columns, row.size());
        }
        // At least one column, so a sheet of empty rows still yields a width array and one group.
        float[] widths = new float[Math.max(columns, 1)];
        for (int c = 0; c < widths.length; c++) {
            widths[c] = MIN_COLUMN_WIDTH;
        }
        for (List<String> row : rows) {
            for (int c = 0; c < row.size(); c++) {
                // Font widths are in thousandths of the text size: 5000 units at 9 points is 45
                // points, plus 8 of padding gives 53.
                float width = font.getStringWidth(singleLine(row.get(c), font)) / 1000 * TEXT_SIZE + 2 * CELL_PADDING;
                // The widest cell in the column wins, capped at 200 points.
                widths[c] = Math.min(MAX_COLUMN_WIDTH, Math.max(widths[c], width));
            }
        }
        return widths;
    }

    /**
     * Runs of consecutive columns that fit across the page, as {first, last} column indexes.
     */
    private static List<int[]> groupColumns(float[] widths, float available) {
        List<int[]> groups = new ArrayList<>();
        int start = 0;
        float used = 0;
        for (int c = 0; c < widths.length; c++) {
            // The c > start check keeps a group from ever being empty. Example: widths 200, 200,
            // 200 with 523 available give groups {0,1} and {2,2}, since 400 + 200 exceeds 523.
            if (c > start && used + widths[c] > available) {
                groups.add(new int[]{start, c - 1});
                start = c;
                used = 0;
            }
            used += widths[c];
        }
        // The last open run is always added, so at least one group is returned.
        groups.add(new int[]{start, widths.length - 1});
        return groups;
    }
}
