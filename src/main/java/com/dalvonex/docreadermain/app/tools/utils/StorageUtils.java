package com.dalvonex.docreadermain.app.tools.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Storage sizes for the storage cards, and deleting a file from storage.
 */
public class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * Bytes in the internal data partition.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Free bytes an app can use in the internal data partition.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getTotalInternalMemorySizeFormatted() {
        return formatSize(getTotalInternalMemorySize());
    }

    public static String getAvailableInternalMemorySizeFormatted() {
        return formatSize(getAvailableInternalMemorySize());
    }

    /**
     * The root of a removable storage volume (an SD card) that is mounted, or "0" when there is
     * none. Removable volumes are mounted under /storage beside the built-in "emulated" one.
     */
    public static String checkExternalStorageSpace() {
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (name.equals("emulated") || name.equals("self") || !volume.isDirectory()) continue;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume))) {
                    return volume.getAbsolutePath();
                }
            }
        }
        return "0";
    }

    public static long getTotalExternalMemorySize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Log.e(TAG, "total size of " + path + ": " + e.getMessage());
            return 0;
        }
    }

    public static long getAvailableExternalMemorySize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Log.e(TAG, "free size of " + path + ": " + e.getMessage());
            return 0;
        }
    }

    /**
     * Decimal units with one decimal, e.g. 1500000 gives "1.5 MB" and 64000000000 gives "64.0 GB".
     */
    public static String formatSize(long size) {
        if (size < 1000) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value = value / 1000.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Deletes the file at path, removes its MediaStore row so lists built from MediaStore drop it,
     * and then runs done on the main thread. done runs whether or not the delete succeeded; the
     * caller checks the file itself.
     */
    public static void findAndDeleteFile(final Activity activity, final String path, final Callable done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                boolean deleted = false;
                try {
                    deleted = file.delete();
                } catch (Exception e) {
                    Log.e(TAG, "delete " + path + ": " + e.getMessage());
                }
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    Uri files = MediaStore.Files.getContentUri("external");
                    resolver.delete(files, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
                } catch (Exception e) {
                    Log.e(TAG, "MediaStore delete " + path + ": " + e.getMessage());
                }
                if (deleted) {
                    MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (done != null) {
                                done.call();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "after delete: " + e.getMessage());
                        }
                    }
                });
            }
        }).start();
    }
}
