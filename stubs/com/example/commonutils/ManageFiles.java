/* Stand-in for the maker's common utilities library (com.example.commonutils): opening, renaming
   and describing one file. */
package com.example.commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.Toast;

import com.analytics_lite.analytics.analytic.AnalyticsHelp;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.example.commonutils.fileUtils.FindFileHelper;
import com.selrivio.utilities.model.FilesData;

import java.io.File;
import java.util.HashMap;

public class ManageFiles {

    /** Told when a rename has gone through; the default does nothing. */
    public interface OnManageFilesCallback {
        default void onMFSuccess() {
        }
    }

    private final Activity activity;
    private final FilesData filesData;
    private final OnManageFilesCallback callback;

    public ManageFiles(Activity activity, FilesData filesData, OnManageFilesCallback callback) {
        this.activity = activity;
        this.filesData = filesData;
        this.callback = callback;
    }

    /**
     * Opens the file in the app's viewer for its type (through ActivityFileList.handleFile). source
     * names the screen that asked, for the analytics event. Nothing happens without an activity
     * or a path; a missing file only shows a message.
     */
    public static void handleFileRedirection(Activity activity, String path, String source) {
        if (activity == null || path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(activity, "File not found", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("file_name", file.getName());
        AnalyticsHelp.getInstance().logEvent("event_app_file_redirection", params);
        ActivityFileList.handleFile(activity, file.getParent() + "/", file.getName());
    }

    /**
     * Asks for a new name (the extension is kept when left out) and renames the file in its
     * folder. A name already taken is refused.
     */
    public void showRenameFileDialog() {
        if (filesData == null || filesData.path == null) {
            return;
        }
        final File file = new File(filesData.path);
        final String oldName = file.getName();
        final int dot = oldName.lastIndexOf('.');
        final String extension = dot > 0 ? oldName.substring(dot) : "";
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(dot > 0 ? oldName.substring(0, dot) : oldName);
        input.selectAll();
        new AlertDialog.Builder(activity)
                .setTitle("Rename file")
                .setView(input)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(activity, "Name can't be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!extension.isEmpty() && !name.toLowerCase().endsWith(extension.toLowerCase())) {
                            name = name + extension;
                        }
                        File target = new File(file.getParentFile(), name);
                        if (target.exists()) {
                            Toast.makeText(activity, "A file with this name already exists", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!file.renameTo(target)) {
                            Toast.makeText(activity, "Unable to rename", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filesData.title = target.getName();
                        filesData.path = target.getAbsolutePath();
                        Toast.makeText(activity, "Renamed successfully", Toast.LENGTH_SHORT).show();
                        FindFileHelper.fetchFileFromStorage(activity.getApplicationContext());
                        if (callback != null) {
                            callback.onMFSuccess();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows the file's name, folder, size and last change. */
    public void showFileInfoDialog() {
        if (filesData == null || filesData.path == null) {
            return;
        }
        File file = new File(filesData.path);
        String message = "Name: " + file.getName()
                + "\nLocation: " + file.getParent()
                + "\nSize: " + Formatter.formatFileSize(activity, file.length())
                + "\nModified: " + DateFormat.getMediumDateFormat(activity).format(file.lastModified())
                + " " + DateFormat.getTimeFormat(activity).format(file.lastModified());
        new AlertDialog.Builder(activity)
                .setTitle("File info")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
