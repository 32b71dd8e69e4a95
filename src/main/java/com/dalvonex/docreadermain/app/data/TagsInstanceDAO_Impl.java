/*
 * Implements Room data access for the tagsinstancedb table: inserting, renaming, deleting,
 * counting and reading TagsInstanceDB rows. Inserts go through an insertion adapter, and renames
 * and deletes go through two reusable shared statements. Each write runs in its own transaction,
 * which commits only if the statement finishes without throwing. Reads build a one-off query, walk
 * the cursor, then close the cursor and release the query in a finally block. Every public method
 * first asserts it is not being called inside a suspending transaction.
 */
package com.dalvonex.docreadermain.app.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TagsInstanceDAO_Impl implements TagsInstanceDAO {
  /**
   * Every statement and query runs against this database, and it also owns the transactions opened
   * here.
   */
  private final RoomDatabase __db;

  /**
   * Binds the seven columns of a TagsInstanceDB in table order; with INSERT OR ABORT, a row whose
   * id already exists makes the insert throw instead of replacing the stored row.
   */
  private final EntityInsertionAdapter<TagsInstanceDB> __insertionAdapterOfTagsInstanceDB;

  /**
   * A shared statement compiles its SQL once and hands out the same statement between acquire and
   * release, so each use must release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTagName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTagEntry;

  public TagsInstanceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagsInstanceDB = new EntityInsertionAdapter<TagsInstanceDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TagsInstanceDB` (`id`,`tagName`,`fileTitle`,`filePath`,`tagColor`,`time`,`isSelcted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsInstanceDB value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.tagName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tagName);
        }
        if (value.fileTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileTitle);
        }
        if (value.filePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filePath);
        }
        if (value.tagColor == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tagColor);
        }
        stmt.bindLong(6, value.time);
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false, and getAll reads any
        // nonzero value back as true.
        _tmp = value.isSelcted ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfUpdateTagName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tagsinstancedb SET tagName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTagEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tagsinstancedb WHERE tagName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTag(final TagsInstanceDB tagsInstanceDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
      // back.
      __insertionAdapterOfTagsInstanceDB.insert(tagsInstanceDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTags(final TagsInstanceDB... tagsInstanceDBS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so a conflict on any element rolls back every row of the
      // call.
      __insertionAdapterOfTagsInstanceDB.insert(tagsInstanceDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTagName(final Long id, final String tagName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTagName.acquire();
    // Placeholders are bound in SQL order: the new name is parameter 1 and the id is parameter 2.
    int _argIndex = 1;
    if (tagName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagName);
    }
    _argIndex = 2;
    // A null id binds NULL, and id = NULL is never true in SQL, so no row changes.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, inside finally, so it is handed back
      // even when the update throws.
      __preparedStmtOfUpdateTagName.release(_stmt);
    }
  }

  @Override
  public void deleteTagEntry(final String tagName) {
    __db.assertNotSuspendingTransaction();
    // The match uses LIKE, so % and _ in tagName act as wildcards and ASCII letters match
    // regardless of case; deleting "Work" also removes rows tagged "work".
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTagEntry.acquire();
    int _argIndex = 1;
    if (tagName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTagEntry.release(_stmt);
    }
  }

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM tagsinstancedb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields one row even for an empty table, and the 0 fallback covers a cursor that
      // has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsInstanceDB> getAll() {
    final String _sql = "SELECT * FROM tagsinstancedb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfFileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTitle");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsSelcted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelcted");
      // The list is sized from the row count so it does not regrow while filling.
      final List<TagsInstanceDB> _result = new ArrayList<TagsInstanceDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagsInstanceDB _item;
        _item = new TagsInstanceDB();
        // id is a boxed Long, so a NULL column becomes null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.tagName = _cursor.getString(_cursorIndexOfTagName);
        _item.fileTitle = _cursor.getString(_cursorIndexOfFileTitle);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.tagColor = _cursor.getString(_cursorIndexOfTagColor);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelcted);
        _item.isSelcted = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
