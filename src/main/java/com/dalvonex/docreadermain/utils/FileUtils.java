/*
 * File helpers centred on three fixed folders: the external storage root, its Downloads folder and
 * its Documents folder. The scan methods walk the direct children of those folders and ask the
 * media scanner to index PDF files. The search methods return the first direct child whose name
 * matches, checking the folders in that order. OpenHelpFile copies a bundled asset into the app's
 * external Documents/howto folder and opens it through ActivityFileList.
 */
package com.dalvonex.docreadermain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dalvonex.docreadermain.app.ActivityFileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public final static String ALL = "all";
    public final static String PDF = "pdf";
    public final static String WORD = "word";
    public final static String TXT = "text";
    public final static String POWERPOINT = "powerpoint";
    public final static String EXCEL = "excel";
    public final static String HTML = "html";

    public static String getQuery(String file){
        return null;
    }

    /**
     * Built once when the class loads. No method here searches subfolders of these paths.
     */
    public static String[] arrFolderSystem = {Environment.getExternalStorageDirectory().getPath(),
            Environment.getExternalStorageDirectory().getPath()+"/"+ Environment.DIRECTORY_DOWNLOADS,
            Environment.getExternalStorageDirectory().getPath()+"/"+Environment.DIRECTORY_DOCUMENTS};

    public static void scanAllFile(final Context context, final String Path) {
        Log.e("scanAllFile1", "scanAllFile: " + Path);
        try {
            {
                File f = new File(Path);
                // listFiles returns null for a missing or unreadable folder. The loop then throws,
                // the catch logs the exception, and nothing in that folder is scanned.
                File[] files = f.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        // The match is case-sensitive on the last dot: "a.pdf" is scanned, but
                        // "A.PDF" gives ".PDF" and is skipped.
                        if (getFileExt(file.getPath()).equals(".pdf")) {
                            Log.e("scanAllFile2", "scanAllFile: " + file.getPath());
                            scanFile(context, file.getPath());
                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void checkFolderSystem(Context context) {
        for (String path : arrFolderSystem) {
            scanAllFile(context, path);
        }
    }

    public static File searchFileInFolder(String path) {
        for (String item : arrFolderSystem) {
            Log.e("XXX", "searchFileInFolder: " +item );
            try {
                File f = new File(item);
                File[] files = f.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        // getFileName keeps the leading slash, so path must be given as "/a.pdf"
                        // to match "/storage/emulated/0/Download/a.pdf". The first match in folder
                        // order is returned.
                        if (getFileName(file.getPath()).equals(path)) {
                            return file;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static String searchPathInFolder(String path) {
        for (String item : arrFolderSystem) {
            Log.e("XXX", "searchFileInFolder: " +item );
            try {
                File f = new File(item);
                File[] files = f.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        if (getFileName(file.getPath()).equals(path)) {
                            return "file://"+file.getPath();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * The result includes the last slash: "dir/a.pdf" gives "/a.pdf". A null name, or a name with
     * no slash, gives "not found".
     */
    public static String getFileName(String name) {
        if (name != null && name.lastIndexOf('/') != -1) {
            return name.substring(name.lastIndexOf('/'), name.length());
        }
        return "not found";
    }

    /**
     * Includes the dot, so "a/b.pdf" gives ".pdf". A path with no "." gives "".
     */
    public static String getFileExt(String path) {
        if (path.lastIndexOf('.') == -1) {
            return "";
        }
        // The last dot anywhere in the path is used, so "dir.v2/readme" gives ".v2/readme".
        return path.substring(path.lastIndexOf('.'), path.length());
    }

    /**
     * The lower-case extension without the dot, so "Report.PDF" gives "pdf". A name without a dot
     * gives "".
     */
    public static String getExtensionFromFileName(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') == -1) {
            return "";
        }
        // A name ending in a dot, such as "a.", gives "".
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * On KitKat and later, the file is both broadcast to the scanner and passed to
     * MediaScannerConnection, whose completion callback does nothing. Null MIME types let the
     * scanner infer the type from the extension. Earlier versions send ACTION_MEDIA_MOUNTED for
     * the storage root and for the raw path.
     */
    public static void scanFile(Context context, String pathFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);


            Uri contentUri = Uri.fromFile(new File(pathFile));
            scanIntent.setData(contentUri);
            context.sendBroadcast(scanIntent);


            String[] paths = new String[]{pathFile};
            String[] mimeTypes = null;
            MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                }
            };
            MediaScannerConnection.scanFile(context, paths, mimeTypes, listener);


        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(pathFile)));
        }
    }


    public static void rename(Context context, File currentfile, String filename) {

    }

    public static void OpenHelpFile(Context mContext, String filename) {
        AssetManager assetManager = mContext.getAssets();
        OutputStream ouputStream = null;
        InputStream inputStream = null;
        File f = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "howto");
        if (!f.exists()) {
            f.mkdirs();
        }
        File f2 = new File(f, filename);
        if (f2.exists()) {
            f2.delete();
        }
        try {
            ouputStream = new FileOutputStream(f2);
            inputStream = assetManager.open(filename);
            byte[] data = new byte[1024];
            int read;
            // Copies in 1024-byte chunks and writes only the bytes read, so a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((read = inputStream.read(data)) != -1) {
                ouputStream.write(data, 0, read);
            }
            inputStream.close();
            ouputStream.flush();
            ouputStream.close();
            // mContext must be an Activity. The folder path is passed with a trailing "/".
            ActivityFileList.handleFile((Activity) mContext, f2.getAbsoluteFile().getParent() + File.separator, f2.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
