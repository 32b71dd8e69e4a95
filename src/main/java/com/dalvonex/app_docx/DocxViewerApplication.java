package com.dalvonex.app_docx;

import android.util.Log;

import com.ads.control.AdHelpMain;
import com.dalvonex.docreadermain.app.DocReaderApplication;

import java.util.Arrays;

public class DocxViewerApplication  extends DocReaderApplication {
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate DocxViewerApplication");
        // Set before super.onCreate() so the order is already in place when the parent's startup
        // code runs.
        AdHelpMain.ordering = Arrays.asList("ADMOB", "MOPUB", "FAN", "ADMANAGER");
        super.onCreate();
    }
}
