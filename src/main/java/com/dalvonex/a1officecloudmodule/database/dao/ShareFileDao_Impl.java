/*
 * Runs ShareFileDao against SQLite through Room. insert binds a ShareFileDetails and writes it
 * inside a transaction that rolls back if the write throws. The two reads bind their arguments to
 * a pooled RoomSQLiteQuery, map at most one row, and close the cursor and release the query in
 * finally. Every call blocks until SQLite answers.
 */
package com.dalvonex.a1officecloudmodule.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

/**
 * Implementation of ShareFileDao over Room.
 */
@SuppressWarnings("unchecked")
public final class ShareFileDao_Impl implements ShareFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShareFileDetails> __insertionAdapterOfShareFileDetails;

  public ShareFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once in the constructor and reused by every insert.
    this.__insertionAdapterOfShareFileDetails = new EntityInsertionAdapter<ShareFileDetails>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list id, fileName, sharable_link, userId; OR ABORT fails
        // the insert on a duplicate non-null id, while a null id gets a new one from SQLite.
        return "INSERT OR ABORT INTO `share_file_details` (`id`,`fileName`,`sharable_link`,`userId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareFileDetails value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.fileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fileName);
        }
        if (value.sharable_link == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sharable_link);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
      }
    };
  }

  @Override
  public long insert(final ShareFileDetails shareFileDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; if insertAndReturnId throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back.
      long _result = __insertionAdapterOfShareFileDetails.insertAndReturnId(shareFileDetails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByFileName(final String fileName) {
    final String _sql = "SELECT COUNT(*) FROM share_file_details WHERE fileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) always gives one row; a name stored for three users returns 3, and an unknown
        // or null name returns 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShareFileDetails getByFileNameAndUser(final String fileName, final String userId) {
    final String _sql = "SELECT * FROM share_file_details WHERE fileName = ? AND userId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    _argIndex = 2;
    // A null userId binds NULL and userId = NULL never matches, so the lookup then returns null
    // even when rows with a NULL userId exist.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are read before moveToFirst; they come from the result's column names, so
      // this also works on an empty cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfSharableLink = CursorUtil.getColumnIndexOrThrow(_cursor, "sharable_link");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final ShareFileDetails _result;
      // With several rows for the same name and user, ORDER BY id DESC LIMIT 1 picks the most
      // recently inserted one; no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new ShareFileDetails();
        _result.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        _result.fileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
        // isNull is checked first so a NULL link stays null; getString's result for NULL is not
        // guaranteed by Cursor.
        _result.sharable_link = _cursor.isNull(_cursorIndexOfSharableLink) ? null : _cursor.getString(_cursorIndexOfSharableLink);
        _result.userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
