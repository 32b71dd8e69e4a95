/* Stand-in for the system's media provider (com.android.providers.media, authority "media"): keeps
   an index of the files under the phone's external storage, as the media scanner would, and answers
   MediaStore queries, inserts, updates, deletes and file opens from it. */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Uris: content://media/VOLUME/file[/ID], .../images/media[/ID], .../video/media, .../audio/media,
 * .../downloads. Each call first brings the index up to date with the files on storage (new files
 * get a row, gone files lose theirs, a row keeps its id while its file stays), then runs the
 * caller's selection on it with SQLite.
 */
public class MediaProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.IS_PENDING};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The index is an in-memory database, so ids start over with each process, unlike the
        // system provider, whose database keeps them across restarts.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, media_type INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /**
     * No permission or ownership check is made here, and rows with is_pending set come back like
     * any other; the system provider limits callers by permission and hides pending items from
     * queries unless they are asked for.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        List<String> args = new ArrayList<>();
        Cursor cursor = db.query(TABLE, projection, where(uri, selection, selectionArgs, args), args.toArray(new String[0]), null, null, sortOrder);
        // Filled now, while the index cannot change under it.
        cursor.getCount();
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        String[] row = row(uri);
        return row == null ? null : row[1];
    }

    /** Creates the file (Download/, Pictures/, Movies/ or Music/ unless RELATIVE_PATH names one) and its row. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null) name = values.getAsString(MediaStore.MediaColumns.TITLE);
        if (name == null) name = String.valueOf(System.currentTimeMillis());
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext != null && !name.toLowerCase(Locale.ROOT).endsWith("." + ext)) name = name + "." + ext;
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relative == null) relative = defaultFolder(uri) + "/";
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        File file = new File(dir, name);
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = rowFor(file);
        for (String key : values.keySet()) {
            if (isColumn(key) && !key.equals(MediaStore.MediaColumns._ID) && !key.equals(MediaStore.MediaColumns.DATA)) {
                row.put(key, values.getAsString(key));
            }
        }
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // A name already taken in that folder reuses the existing file and replaces its row under
        // a new id; the system provider instead picks a unique name, for example by adding a
        // number in parentheses.
        long id = db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * Only the row changes: a new _display_name or relative_path does not rename or move the file,
     * and the next scan rewrites those columns from the file; the system provider moves the file
     * to match.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan();
        ContentValues known = new ContentValues();
        for (String key : values.keySet()) {
            if (isColumn(key) && !key.equals(MediaStore.MediaColumns._ID)) known.put(key, values.getAsString(key));
        }
        if (known.size() == 0) return 0;
        List<String> args = new ArrayList<>();
        return db.update(TABLE, known, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    /** Deletes the matching files from storage, and their rows. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, where, whereArgs, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where, whereArgs);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String[] row = row(uri);
        if (row == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(row[0]), ParcelFileDescriptor.parseMode(mode));
    }

    /** _data and mime_type of the row that the uri's id names, or null. */
    private String[] row(Uri uri) {
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return null;
        }
        if (id < 0) return null;
        try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        }
    }

    /** The caller's selection, narrowed to the uri's collection and id; fills args. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        String collection = segments.size() > 1 ? segments.get(1) : "file";
        switch (collection) {
            case "images":
                parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                break;
            case "video":
                parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                break;
            case "audio":
                parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
                break;
            case "downloads":
                parts.add("relative_path LIKE '" + Environment.DIRECTORY_DOWNLOADS + "/%'");
                break;
        }
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            parts.add("_id=?");
            args.add(last);
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private static String defaultFolder(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String collection = segments.size() > 1 ? segments.get(1) : "";
        switch (collection) {
            case "images":
                return Environment.DIRECTORY_PICTURES;
            case "video":
                return Environment.DIRECTORY_MOVIES;
            case "audio":
                return Environment.DIRECTORY_MUSIC;
            default:
                return Environment.DIRECTORY_DOWNLOADS;
        }
    }

    private static boolean isColumn(String key) {
        for (String column : COLUMNS) if (column.equals(key)) return true;
        return false;
    }

    /** Brings the index up to date with the files under external storage. */
    private void scan() {
        File root = Environment.getExternalStorageDirectory();
        List<File> found = new ArrayList<>();
        walk(root, root, found);
        Set<String> paths = new HashSet<>();
        db.beginTransaction();
        try {
            for (File file : found) {
                paths.add(file.getAbsolutePath());
                ContentValues values = rowFor(file);
                long id = -1;
                try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns._ID}, "_data=?",
                        new String[]{file.getAbsolutePath()}, null, null, null)) {
                    if (c.moveToFirst()) id = c.getLong(0);
                }
                if (id < 0) {
                    db.insert(TABLE, null, values);
                } else {
                    values.remove(MediaStore.MediaColumns.DATE_ADDED);
                    db.update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
                }
            }
            List<String> gone = new ArrayList<>();
            try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, null, null, null, null, null)) {
                while (c.moveToNext()) if (!paths.contains(c.getString(0))) gone.add(c.getString(0));
            }
            for (String path : gone) db.delete(TABLE, "_data=?", new String[]{path});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Hidden files and folders, and Android/ (the apps' private folders), are not indexed. */
    private static void walk(File root, File folder, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                if (folder.equals(root) && child.getName().equals("Android")) continue;
                walk(root, child, found);
            } else {
                found.add(child);
            }
        }
    }

    private static ContentValues rowFor(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        if (mime != null && mime.startsWith("image/")) mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        else if (mime != null && mime.startsWith("video/")) mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        else if (mime != null && mime.startsWith("audio/")) mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String parent = file.getParentFile().getAbsolutePath();
        String relative = parent.length() > root.length() ? parent.substring(root.length() + 1) + "/" : "";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative);
        return values;
    }
}
