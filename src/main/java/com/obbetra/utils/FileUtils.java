package com.obbetra.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalvonex.pdfviewer.MainActivityPdfviewer_;
import com.obbetra.R;

import java.io.File;
import java.util.ArrayList;

/**
 * File helpers of the tools: opening a result, naming an output and checking for a name that is
 * already taken in the tool's output folder.
 */
public class FileUtils {

    public enum FileType {
        e_PDF,
        e_IMAGE
    }

    private final Activity mContext;

    public FileUtils(Activity context) {
        mContext = context;
    }

    /**
     * A PDF opens in the app's own PDF viewer, carrying the theme; an image goes to whichever
     * viewer the user picks.
     */
    public void openFile(String path, FileType fileType, boolean isDark) {
        if (path == null) {
            StringUtils.getInstance().showSnackbar(mContext, R.string.error_open_file);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            StringUtils.getInstance().showSnackbar(mContext, R.string.error_open_file);
            return;
        }
        if (fileType == FileType.e_PDF) {
            Intent intent = new Intent(mContext, MainActivityPdfviewer_.class);
            intent.setData(Uri.fromFile(file));
            intent.putExtra("isDark", isDark);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(mContext,
                    mContext.getResources().getString(R.string.file_provider_package), file);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.open_file)));
            } catch (ActivityNotFoundException e) {
                StringUtils.getInstance().showSnackbar(mContext, R.string.no_app_img);
            }
        }
    }

    public String getUriRealPath(Uri uri) {
        return RealPathUtil.getInstance().getPath(mContext, uri);
    }

    /**
     * The name of the last file in the list without folder and extension, e.g. "/a/b/photo.jpg"
     * gives "photo". An empty list gives an empty name.
     */
    public String getLastFileName(ArrayList<String> filesPath) {
        if (filesPath == null || filesPath.isEmpty()) {
            return "";
        }
        return getFileNameWithoutExtension(filesPath.get(filesPath.size() - 1));
    }

    public String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The name is taken relative to the current output folder, so callers pass "/name.pdf".
     */
    public boolean isFileExist(String mFileName) {
        String path = StringUtils.getInstance().getDefaultStorageLocation(mContext) + mFileName;
        return new File(path).exists();
    }

    /**
     * A file in the folder named base + extension, or base (1) + extension and so on when that name
     * is already taken.
     */
    public File getUniqueFile(File folder, String base, String extension) {
        File file = new File(folder, base + extension);
        int i = 1;
        while (file.exists()) {
            file = new File(folder, base + " (" + i + ")" + extension);
            i++;
        }
        return file;
    }
}
