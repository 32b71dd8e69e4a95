/*
 * Shows the entries of one folder, whose path arrives in the "folder" extra, in a RecyclerView,
 * and opens whichever file is tapped. onCreate sets the theme and toolbar, then getAllFiles builds
 * the list and attaches a DefaultFileListAdapter that reports taps back through getPosition. PNG
 * and JPG files go to an external image viewer through a FileProvider content Uri. Every other
 * file is handed to ActivityFileList.handleFile as a directory plus a file name.
 */
package com.dalvonex.docreadermain.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.utils.StringUtils;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.adapters.DefaultFileListAdapter;
import com.dalvonex.docreadermain.utils.FileListClickInterface;

import java.io.File;
import java.util.ArrayList;

public class DefaultToolFoldersActivity extends AppCompatActivity implements FileListClickInterface {

    private RecyclerView rvFiles;
    /**
     * Full path of the listed folder, taken from the "folder" extra; it is also used as the
     * toolbar title.
     */
    private String folder;
    /**
     * Rebuilt from scratch on each getAllFiles call; the adapter is given this same list.
     */
    private ArrayList<File> fileArrayList;
    private DefaultFileListAdapter fileListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to run before setContentView inflates the views, or the chosen theme does
        // not apply to them.
        if(DocReaderApplication.isDark){
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }


        setContentView(R.layout.activity_default_tool_folders);
        Bundle b = getIntent().getExtras();
        folder = b.getString("folder");
        rvFiles = findViewById(R.id.rv_folder_files);

        Toolbar toolbar = findViewById(com.obbetra.R.id.toolbar);
        toolbar.setTitle(folder);

        // Toolbar colours follow the "isDark" intent extra, not DocReaderApplication.isDark, so
        // the two can disagree if the caller passes a different value.
        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(com.obbetra.R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(com.obbetra.R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

        getAllFiles();


    }

    /**
     * Lists only the folder's direct children, subdirectories included, in the order listFiles
     * returns them.
     */
    private void getAllFiles() {

        fileArrayList = new ArrayList<>();

        File file = new File(folder);
        File[] files = file.listFiles();

        // listFiles returns null when the path is not a readable directory; the method then
        // returns before any adapter is set, so the list stays empty.
        if (files == null) {
            return;
        }
        for (File content : files) {
            // For a folder whose last path element is exactly "E Signature Pdf", only names ending
            // in lower-case ".pdf" are kept. For example, a.pdf and b.png give just a.pdf, and
            // "c.PDF" is also dropped.
            if (new File(folder).getName().equals("E Signature Pdf")) {
                if (content.getName().endsWith(".pdf")) {
                    fileArrayList.add(content);
                }
            } else {
                fileArrayList.add(content);
            }
        }

        fileListAdapter = new DefaultFileListAdapter(this, fileArrayList, this);
        rvFiles.setAdapter(fileListAdapter);
    }

    /**
     * Called by the adapter with the tapped file; the position argument is not used.
     */
    @Override
    public void getPosition(int position, File file) {

        String path = file.getAbsolutePath();
        String filename = file.getName();

        Log.d(Consts.TAG_INTENT_FILE_OPEN_NATIVE, "path = " + path);

        // The extension match is case-sensitive, so "photo.JPG" takes the handleFile branch.
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NO_HISTORY keeps the launched viewer out of the back stack, and the read grant lets
            // it open the content Uri.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            Uri uriForFile = FileProvider
                    .getUriForFile(this,
                            getResources().getString(R.string.file_provider_package),
                            file);
            intent.setDataAndType(uriForFile, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openIntent(Intent.createChooser(intent, getString(com.obbetra.R.string.open_file)));
        } else {
            // Removes the name from the end of the absolute path, keeping the trailing separator.
            // For example, "/sdcard/Docs/a.pdf" with name "a.pdf" gives "/sdcard/Docs/" and
            // "a.pdf".
            ActivityFileList.handleFile(this, path.substring(0, path.length() - filename.length()), filename);
        }
    }

    /**
     * Turns a missing handler into a snackbar message instead of an uncaught
     * ActivityNotFoundException.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            StringUtils.getInstance().showSnackbar(this, com.obbetra.R.string.snackbar_no_pdf_app);
        }
    }

    @Override
    public void getEditClick(Long id, String file) {

    }
}
