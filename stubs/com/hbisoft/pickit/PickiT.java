/* Stand-in for the PickiT library (com.hbisoft.pickit): turns a content Uri into a local file
   path, copying the content into the cache folder when no local file stands behind it. */
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {

    private static final String TEMP_FOLDER = "PickiT_Temp";

    private final Context context;
    private final PickiTCallbacks listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context != null ? context.getApplicationContext() : activity.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Resolves the Uri and reports the path through PickiTonCompleteListener. apiLevel is the
     * caller's Build.VERSION.SDK_INT; the lookup works the same on every level.
     */
    public void getPath(Uri uri, int apiLevel) {
        // apiLevel is never read in this stub, while the real library uses it to choose how the
        // Uri is resolved.
        if (uri == null) {
            listener.PickiTonCompleteListener(null, false, false, false, "Uri was null");
            return;
        }
        String local = localPath(uri);
        if (local != null) {
            listener.PickiTonCompleteListener(local, false, false, true, "");
            return;
        }
        copyToCache(uri);
    }

    /** Same as {@link #getPath(Uri, int)}, with the arguments the other way round. */
    public void getPath(int apiLevel, Uri uri) {
        getPath(uri, apiLevel);
    }

    /** Deletes the copies made by earlier getPath calls. */
    public void deleteTemporaryFile(Context context) {
        File folder = new File(context.getCacheDir(), TEMP_FOLDER);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** A readable file that the Uri stands for, or null when its content must be copied. */
    private String localPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return readable(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        String authority = uri.getAuthority();
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] split = docId.split(":", 2);
                    if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                        return readable(Environment.getExternalStorageDirectory() + "/" + split[1]);
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)
                        && docId.startsWith("raw:")) {
                    return readable(docId.substring(4));
                }
            }
        } catch (Exception ignored) {
            // Not a document Uri this lookup understands; the data column is tried next.
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return readable(cursor.getString(index));
                }
            }
        } catch (Exception ignored) {
            // The provider has no data column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String readable(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() ? file.getAbsolutePath() : null;
    }

    private void copyToCache(final Uri uri) {
        final String authority = uri.getAuthority() == null ? "" : uri.getAuthority();
        final boolean drive = authority.contains("com.google.android.apps.docs");
        final boolean unknown = !drive;
        listener.PickiTonUriReturned();
        listener.PickiTonStartListener();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(context.getCacheDir(), TEMP_FOLDER);
                folder.mkdirs();
                File target = new File(folder, displayName(uri));
                long total = size(uri);
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new java.io.FileNotFoundException("No content for " + uri);
                    }
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            final int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.PickiTonProgressUpdate(progress);
                                    }
                                });
                            }
                        }
                    }
                    out.flush();
                    final String path = target.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.PickiTonCompleteListener(path, drive, unknown, true, "");
                        }
                    });
                } catch (final Exception e) {
                    target.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.PickiTonCompleteListener(null, drive, unknown, false, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception ignored) {
                        // Closing failed after the copy finished or failed; nothing else to do.
                    }
                }
            }
        }).start();
    }

    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
            // No name from the provider; the last path segment is used.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "file_" + System.currentTimeMillis();
        }
        return name.replace('/', '_');
    }

    private long size(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
            // Size unknown; progress is not reported.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
