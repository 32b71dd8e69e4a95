package com.dalvonex.docreadermainV2.pdfTools.filePreview;

import android.app.Activity;
import android.os.Bundle;

import com.dalvonex.docreadermain.app.ActivityFileList;

import java.io.File;

/**
 * Opens the file at the "filePath" extra (a tool's or the editor's output) in the app's viewer for
 * its type, then steps aside.
 */
public class FilePreviewHandlingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        if (filePath != null) {
            File file = new File(filePath);
            ActivityFileList.handleFile(this, file.getParent() + "/", file.getName());
        }
        finish();
    }
}
