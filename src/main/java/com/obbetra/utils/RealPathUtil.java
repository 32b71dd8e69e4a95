/*
 * getPath tries three routes in order: a file Uri's own path, then provider lookups, then a copy
 * into the cache. Document Uris are looked up by their authority and other content Uris by their
 * data column. A path found by lookup is used only if it can be read, so one the app cannot open
 * falls through to the copy. Lookup errors are caught and count as no path. Only when the copy
 * also fails does getPath return null.
 */
package com.obbetra.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri handed over by a picker or another app into a file path the tools can open.
 * Document and media Uris are mapped to their storage path where the provider tells it; any other
 * content is copied into the app's cache and that copy's path is returned.
 */
public class RealPathUtil {
    private static RealPathUtil sInstance;

    public static synchronized RealPathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new RealPathUtil();
        }
        return sInstance;
    }

    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, which is returned without checking that it exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            path = null;
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // An id such as "primary:Download/a.pdf" maps to the external storage root plus
            // "Download/a.pdf"; ids for other volumes return null and fall through to the copy.
            String[] split = docId.split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // A "raw:" id holds the full path after its four-character prefix, e.g. "raw:/x/a.pdf"
            // gives "/x/a.pdf".
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            // A numeric id is looked up as a row of the public downloads table; any other form
            // returns null.
            if (TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Ids have the form "type:rowId", e.g. "image:42" queries the images table for _id 42,
            // and an unknown type searches the general files table.
            String[] split = docId.split(":");
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row only; no row, no such column or a query error all
     * give null.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Queries with no projection and reads DISPLAY_NAME from the first row, or returns null when
     * it is absent.
     */
    private String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Copies the content behind the Uri into cache/received, keeping its display name. Returns
     * null when the content cannot be read.
     */
    private String copyToCache(Context context, Uri uri) {
        String name = getDisplayName(context, uri);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            name = "received_file";
        }
        // Keeps only the part after the last '/', so a name such as "docs/b.pdf" is written as
        // "b.pdf" in the received folder.
        name = new File(name).getName();
        File folder = new File(context.getCacheDir(), "received");
        // The result of mkdirs is not checked; if the folder is missing, opening the output stream
        // fails and the catch below returns null.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A copy with the same name overwrites an earlier one in the folder.
        File target = new File(folder, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Deletes the partly written copy so no truncated file remains in the folder.
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
