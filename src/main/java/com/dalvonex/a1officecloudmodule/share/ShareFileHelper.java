package com.dalvonex.a1officecloudmodule.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvonex.a1officecloudmodule.R;

/**
 * Entry to sharing one local file. A bottom sheet offers two ways: send the file itself through
 * the system share sheet, or share a link to it, which ShareFileActivity generates. The sheet
 * stays open while ShareFileActivity runs; that screen cancels it once its share has gone out.
 */
public class ShareFileHelper {

    /**
     * ShareFileActivity is opened by its class name, like the other screens this module reaches
     * across modules.
     */
    private static final String SHARE_FILE_ACTIVITY = "com.dalvonex.a1officecloudmodule.share.ShareFileActivity";

    private static ShareFileHelper shareFileHelper;

    /**
     * The sheet last shown by shareFile, or null before the first share.
     */
    public BottomSheetDialog bottomSheetDialog;

    public static synchronized ShareFileHelper getInstance() {
        if (shareFileHelper == null) {
            shareFileHelper = new ShareFileHelper();
        }
        return shareFileHelper;
    }

    /**
     * Shows the share sheet for the file at filePath. fileUri is its content URI (FileProvider),
     * which the receiving app is granted read access to.
     */
    public void shareFile(Activity activity, String fileName, String filePath, Uri fileUri) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_share_file, null);
        TextView txtShareFileName = sheetView.findViewById(R.id.txtShareFileName);
        txtShareFileName.setText(fileName);

        sheetView.findViewById(R.id.llShareAsFile).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            sendFile(activity, fileUri);
        });
        sheetView.findViewById(R.id.llShareAsLink).setOnClickListener(v -> shareLink(activity, filePath, fileUri));

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    /**
     * Hands the file to the app the user picks in the system chooser.
     */
    private void sendFile(Activity activity, Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(activity.getContentResolver().getType(fileUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share File"));
    }

    /**
     * Opens ShareFileActivity with the file's URI as data and its path in "filePath", the two
     * things that screen reads to find the file and its link.
     */
    private void shareLink(Activity activity, String filePath, Uri fileUri) {
        Intent intent = new Intent();
        intent.setClassName(activity, SHARE_FILE_ACTIVITY);
        intent.setData(fileUri);
        intent.putExtra("filePath", filePath);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to share a link to this file", Toast.LENGTH_LONG).show();
        }
    }
}
