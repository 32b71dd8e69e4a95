/*
 * Print framework calls onLayout before onWrite, and both steps honour the cancellation signal. No
 * PDF parsing happens here, so the page count is left unknown and the attributes never change what
 * is written. The content resolver opens the Uri only in onWrite, once per write.
 */
package com.dalvonex.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands an existing PDF to the print framework as it is: the layout step names the document, and
 * the write step copies the PDF's bytes into the print destination.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {

    private static final String TAG = "PdfDocumentAdapter";

    private final Context context;
    private final Uri uri;

    public PdfDocumentAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A Uri with no last path segment gives the print job the name document.pdf.
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "document.pdf";
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework whether the layout changed; it is true only when
        // the new attributes differ from the old ones.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(destination.getFileDescriptor());
            // The copy moves 16 * 1024 = 16384 bytes per chunk.
            byte[] buffer = new byte[16 * 1024];
            int read;
            // read returns -1 only at end of stream, which ends the loop.
            while ((read = in.read(buffer)) >= 0) {
                // Cancellation is checked between chunks, so a cancel is noticed after at most one
                // more chunk has been read.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, read);
            }
            out.flush();
            // All pages are reported as written whatever range was asked for, since the whole file
            // is copied.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            Log.e(TAG, "write failed: " + e.getMessage());
            // Any exception while opening or copying becomes a failed write carrying its message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // This runs on every exit, including the cancelled return inside the loop.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }
}
