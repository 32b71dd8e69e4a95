/*
 * Shows a dialog that renames the folder at filesData.path inside its own parent directory and
 * reports the outcome to the callback it was given. showRenameFolderDialog fills an EditText with
 * the current folder name. Only the positive button acts: it checks the name, renames on disk and
 * calls onFolderRenamed with true or false. Cancel closes the dialog without any callback.
 */
package com.dalvonex.docreadermainV2.custom;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selrivio.utilities.model.FilesData;
import com.dalvonex.docreadermain.R;

import java.io.File;

/**
 * Rename dialog for a folder row. The result is reported through OnManageFolderCallback.
 */
public class ManageFolder {

    private final Activity mActivity;
    private final FilesData filesData;
    private final OnManageFolderCallback onManageFolderCallback;

    public ManageFolder(Activity activity, FilesData filesData, OnManageFolderCallback onManageFolderCallback) {
        this.mActivity = activity;
        this.filesData = filesData;
        this.onManageFolderCallback = onManageFolderCallback;
    }

    public void showRenameFolderDialog() {
        // The button lambda captures this, so the folder path is fixed when the dialog opens, not
        // when the button is pressed.
        final File folder = new File(filesData.path);
        final EditText editText = new EditText(mActivity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        editText.setText(folder.getName());
        // Puts the cursor after the last character, so typing appends to the current name.
        editText.setSelection(editText.getText().length());
        FrameLayout container = new FrameLayout(mActivity);
        // Converts 20dp to pixels. At density 2.0 this gives 40px left and right and 20px on top.
        int padding = (int) (20 * mActivity.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);

        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.v2_rename_folder)
                .setView(container)
                .setPositiveButton(R.string.v2_rename, (dialog, which) -> {
                    // Trimming happens first, so "  Notes " becomes "Notes" and a name of only
                    // spaces ends up empty and is refused.
                    String newName = editText.getText().toString().trim();
                    // Empty names and names with a path separator are refused.
                    if (newName.isEmpty() || newName.contains("/")) {
                        Toast.makeText(mActivity, R.string.v2_invalid_name, Toast.LENGTH_SHORT).show();
                        onManageFolderCallback.onFolderRenamed(false);
                        return;
                    }
                    File renamed = new File(folder.getParentFile(), newName);
                    // An existing target is refused before renameTo runs, so another file or
                    // folder with that name is never replaced. renameTo reports failure by
                    // returning false rather than throwing.
                    boolean success = !renamed.exists() && folder.renameTo(renamed);
                    if (success) {
                        Toast.makeText(mActivity, R.string.v2_folder_renamed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.v2_rename_failed, Toast.LENGTH_SHORT).show();
                    }
                    onManageFolderCallback.onFolderRenamed(success);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface OnManageFolderCallback {
        /**
         * The body is empty by default, so implementers may leave the result unhandled.
         */
        default void onFolderRenamed(boolean success) {
        }
    }
}
