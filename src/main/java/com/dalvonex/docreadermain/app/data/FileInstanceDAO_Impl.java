/*
 * Stores and reads FileInstanceDB rows, the history of opened files. Writes go through two Room
 * statement adapters built once in the constructor: one that upserts by path and one that deletes
 * by path. Both reads pass a query ordered by time_accessed, newest first, to one helper, which
 * maps every row into a new FileInstanceDB list. Every call runs synchronously on the calling
 * thread.
 */
package com.dalvonex.docreadermain.app.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of FileInstanceDAO over Room. Each write runs in its own transaction. Each read
 * closes its cursor and releases its query in a finally block, so an exception leaks neither.
 */
@SuppressWarnings("unchecked")
public final class FileInstanceDAO_Impl implements FileInstanceDAO {
  /**
   * How many rows getTop returns: the most recently accessed files.
   */
  private static final int TOP_COUNT = 5;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileInstanceDB> __insertionAdapterOfFileInstanceDB;

  /**
   * Its query matches on the path alone, so the other fields of the record passed to delete are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FileInstanceDB> __deletionAdapterOfFileInstanceDB;

  public FileInstanceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileInstanceDB = new EntityInsertionAdapter<FileInstanceDB>(__db) {
      @Override
      public String createQuery() {
        // The path is the primary key. Opening a file again replaces its row, which refreshes
        // time_accessed and size instead of failing on the key.
        return "INSERT OR REPLACE INTO `FileInstanceDB` (`file_name`,`file_path`,`file_size`,`time_accessed`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInstanceDB value) {
        // Placeholders are 1-based and follow the column order in createQuery.
        if (value.fileName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fileName);
        }
        if (value.filePath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.filePath);
        }
        // fileSize and timeAccessed are primitives and cannot be null, so they are bound directly;
        // a record left unset stores 0.0 and 0.
        stmt.bindDouble(3, value.fileSize);
        stmt.bindLong(4, value.timeAccessed);
      }
    };
    this.__deletionAdapterOfFileInstanceDB = new EntityDeletionOrUpdateAdapter<FileInstanceDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FileInstanceDB` WHERE `file_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInstanceDB value) {
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
      }
    };
  }

  @Override
  public void insertAll(final FileInstanceDB... fileInstance_DB_records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs records go in under one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
      // An empty call writes nothing.
      __insertionAdapterOfFileInstanceDB.insert(fileInstance_DB_records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileInstanceDB fileInstance_DB_record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count that handle returns is discarded, so a path not in the table is a
      // silent no-op.
      __deletionAdapterOfFileInstanceDB.handle(fileInstance_DB_record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FileInstanceDB> getAll() {
    // Newest first. Rows with equal time_accessed come back in no guaranteed order.
    final String _sql = "SELECT * FROM fileinstancedb ORDER BY time_accessed DESC";
    // The second argument is the number of ? placeholders. Acquired queries come from Room's
    // shared pool and go back to it through release in query().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public List<FileInstanceDB> getTop() {
    final String _sql = "SELECT * FROM fileinstancedb ORDER BY time_accessed DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // With TOP_COUNT = 5, a table of 12 rows yields the 5 latest; a table with fewer rows yields
    // all of them.
    _statement.bindLong(1, TOP_COUNT);
    return query(_statement);
  }

  private List<FileInstanceDB> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfTimeAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accessed");
      // getCount sizes the list up front to the number of rows the loop will add.
      final List<FileInstanceDB> _result = new ArrayList<FileInstanceDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInstanceDB _item;
        _item = new FileInstanceDB();
        _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.timeAccessed = _cursor.getLong(_cursorIndexOfTimeAccessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
