/* Stand-in for the maker's common utilities library (com.example.commonutils): makes a newly
   saved file known to the device and to the app's file lists. */
package com.example.commonutils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.arasthel.asyncjob.AsyncJob;
import com.example.commonutils.fileUtils.FindFileHelper;

import java.io.File;

/** Run with AsyncJob.doInBackground after a save to outputPath. */
public class ManageFilesBackgroundJob implements AsyncJob.OnBackgroundJob {

    private final Context context;
    private final String outputPath;

    public ManageFilesBackgroundJob(Activity activity, String outputPath) {
        this.context = activity.getApplicationContext();
        this.outputPath = outputPath;
    }

    /** Adds the file to the media index, then scans storage again. A missing file is skipped. */
    @Override
    public void doOnBackground() {
        if (outputPath == null || !new File(outputPath).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, null);
        FindFileHelper.fetchFileFromStorage(context);
    }
}
