/*
 * The constructor only keeps the file, and onCreate builds every field from it by reading File
 * getters directly, passing the length through the private formatSize. A missing file still opens
 * the dialog, showing "0 B" because length() is 0.
 */
package com.dalvonex.docreadermain.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a file's name, folder, size and last-modified date, with an OK button that closes it.
 */
public class FileInfoDialog extends Dialog {

    private final File file;

    public FileInfoDialog(Activity activity, File file) {
        super(activity);
        this.file = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because requesting it
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_info);

        ((TextView) findViewById(R.id.tv_info_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_info_path)).setText(file.getParent());
        ((TextView) findViewById(R.id.tv_info_size)).setText(formatSize(file.length()));
        // lastModified() returns 0 for a missing file, which would print the epoch, so "-" is
        // shown instead. The pattern "hh" and "a" give a 12-hour clock with an AM/PM marker in the
        // device locale.
        String date = file.exists()
                ? new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date(file.lastModified()))
                : "-";
        ((TextView) findViewById(R.id.tv_info_date)).setText(date);

        findViewById(R.id.btn_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Decimal units, e.g. 523456 bytes gives "523.46 KB" and 2600000 gives "2.60 MB".
     */
    private static String formatSize(long bytes) {
        // Worked cases: 999 gives "999 B", and 5000000000 gives "5000.00 MB" because there is no
        // GB step. The default locale may use a comma, as in "2,60 MB".
        if (bytes < 1000) {
            return bytes + " B";
        }
        double kb = bytes / 1000.0;
        if (kb < 1000) {
            return String.format(Locale.getDefault(), "%.2f KB", kb);
        }
        return String.format(Locale.getDefault(), "%.2f MB", kb / 1000.0);
    }
}
