/*
 * Confirms, then performs one of four removals chosen by menuType: files and folders on disk, or
 * label records in the labels database. confirmDelete picks the message and button text. The
 * positive button calls delete, which runs deleteInBackground on a new thread and posts the
 * boolean outcome to onDeleteSuccess on the UI thread. Cancelling calls nothing.
 */
package com.dalvonex.docreadermainV2.custom.pdfTools;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB;
import com.dalvonex.docreadermain.R;

import java.io.File;

/**
 * Asks before deleting, then deletes on a background thread and reports the result on the main
 * thread. menuType follows ThreeDotMenu: 0, 3, 5 a file; 1 a label (tagData); 2 a folder;
 * 4 a file's entry in a label (tagsFileInstanceDB), the file itself stays.
 */
public class DeleteDialog {

    private final Activity mActivity;
    private final int menuType;
    private final String path;
    private final TagData tagData;
    private final TagsFileInstanceDB tagsFileInstanceDB;
    private final OnDeleteDialogCallback onDeleteDialogCallback;

    public DeleteDialog(Activity activity, int menuType, String path, TagData tagData,
                        TagsFileInstanceDB tagsFileInstanceDB, OnDeleteDialogCallback onDeleteDialogCallback) {
        this.mActivity = activity;
        this.menuType = menuType;
        this.path = path;
        this.tagData = tagData;
        this.tagsFileInstanceDB = tagsFileInstanceDB;
        this.onDeleteDialogCallback = onDeleteDialogCallback;
    }

    public void confirmDelete() {
        int message;
        // Any menuType other than 1, 2 or 4 gets the file message, matching the file branch of
        // deleteInBackground.
        if (menuType == 1) {
            message = R.string.v2_delete_label_message;
        } else if (menuType == 2) {
            message = R.string.v2_delete_folder_message;
        } else if (menuType == 4) {
            message = R.string.v2_remove_from_label_message;
        } else {
            message = R.string.v2_delete_file_message;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(menuType == 4 ? R.string.v2_remove : R.string.v2_delete)
                .setMessage(message)
                .setPositiveButton(menuType == 4 ? R.string.v2_remove : R.string.v2_delete, (dialog, which) -> delete())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void delete() {
        // The database is fetched on the calling thread; only the DAO calls and file work run on
        // the new thread.
        final FileDatabase database = FileDatabase.getMainInstance(mActivity);
        new Thread(() -> {
            boolean deleted;
            try {
                deleted = deleteInBackground(database.tagsDao());
            } catch (Exception e) {
                e.printStackTrace();
                deleted = false;
            }
            // The result is copied into a final local because the lambda below cannot capture the
            // reassigned deleted.
            final boolean result = deleted;
            mActivity.runOnUiThread(() -> onDeleteDialogCallback.onDeleteSuccess(result));
        }).start();
    }

    private boolean deleteInBackground(TagsDao tagsDao) {
        if (menuType == 1) {
            // A missing label record counts as a failed delete rather than an exception.
            if (tagData == null) return false;
            // The label's file entries are removed before the label itself.
            tagsDao.deleteFilesOfTag(tagData.id);
            tagsDao.deleteTag(tagData);
            return true;
        } else if (menuType == 4) {
            if (tagsFileInstanceDB == null) return false;
            tagsDao.deleteTagFile(tagsFileInstanceDB);
            return true;
        } else if (menuType == 2) {
            if (path == null) return false;
            // A folder is deleted only on disk; label entries of the files inside it stay in the
            // database.
            return deleteRecursively(new File(path));
        } else {
            if (path == null) return false;
            File file = new File(path);
            boolean deleted = file.delete();
            if (deleted) {
                // Label entries are removed only when the file is really gone; a failed delete
                // leaves both the file and its labels in place.
                tagsDao.deleteFileFromAllTags(path);
            }
            return deleted;
        }
    }

    /**
     * Deletes children depth first, then the file itself. listFiles returns null for a plain file
     * or an unreadable directory, and then only the file itself is tried. Child results are
     * ignored. The return value is that of the top delete, which is false when anything inside
     * remained, because File.delete refuses a non-empty directory.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public interface OnDeleteDialogCallback {
        void onDeleteSuccess(boolean isDeleted);
    }
}
