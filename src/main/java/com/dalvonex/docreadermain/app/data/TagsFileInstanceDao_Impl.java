/*
 * Stores and reads the rows that link files to tags. Inserts go through an entity adapter, and the
 * two deletes run through executeDelete on prepared statements that are reused across calls. The
 * four reads bind their arguments with the null-aware bindString and bindLong helpers. They then
 * map rows with queryRows or read a single number with queryLong. A null argument is bound as SQL
 * NULL, and every filter compares with =, so it matches nothing: such a read returns an empty
 * list, false or 0.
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

/**
 * Implementation of TagsFileInstanceDao over Room. Each write runs in its own transaction. Each
 * read closes its cursor and releases its query in a finally block, so an exception leaks
 * neither. Every value reaches SQL as a bound parameter.
 */
@SuppressWarnings("unchecked")
public final class TagsFileInstanceDao_Impl implements TagsFileInstanceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TagsFileInstanceDB> __insertionAdapterOfTagsFileInstanceDB;

  /**
   * Hands out a compiled statement that is reused between calls. Each acquire must be matched by a
   * release, or the statement cannot be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFileEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFileEntryWithTagId;

  public TagsFileInstanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because of OR ABORT, inserting a record whose id is already taken throws a constraint error
    // instead of replacing the stored row.
    this.__insertionAdapterOfTagsFileInstanceDB = new EntityInsertionAdapter<TagsFileInstanceDB>(__db) {
      @Override
      public String createQuery() {
        // A null id lets SQLite assign the next rowid.
        return "INSERT OR ABORT INTO `TagsFileInstanceDB` (`id`,`tagId`,`tagName`,`fileTitle`,`filePath`,`isSelcted`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsFileInstanceDB value) {
        // Placeholders are 1-based and follow the column order in createQuery.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.tagId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.tagId);
        }
        if (value.tagName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tagName);
        }
        if (value.fileTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileTitle);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as the integer 1 or 0.
        _tmp = value.isSelcted ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteFileEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the link row by its own id and also by path, so a wrong path deletes nothing
        // even when the id is valid.
        final String _query = "DELETE FROM tagsfileinstancedb WHERE filePath = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFileEntryWithTagId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows with this path and tag id, however many there are.
        final String _query = "DELETE FROM tagsfileinstancedb WHERE filePath = ? AND tagId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTaggedFile(final TagsFileInstanceDB tagsFileInstanceDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // transaction back, so no partial row is left.
      __insertionAdapterOfTagsFileInstanceDB.insert(tagsFileInstanceDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFileEntry(final String filePath, final Long id) {
    // The id here is the link row's own primary key, not the tag id; for the tag, see
    // deleteFileEntryWithTagId.
    executeDelete(__preparedStmtOfDeleteFileEntry, filePath, id);
  }

  @Override
  public void deleteFileEntryWithTagId(final String filePath, final Long tagId) {
    executeDelete(__preparedStmtOfDeleteFileEntryWithTagId, filePath, tagId);
  }

  /**
   * Binds the path and the number, in that order, and runs the statement. A null number turns the
   * filter into "= NULL", which matches no row.
   */
  private void executeDelete(final SharedSQLiteStatement statement, final String filePath, final Long number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    _argIndex = 2;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, number);
    }
    // Arguments are bound before the transaction opens. The statement is released only after
    // endTransaction, so the next caller can reuse it.
    __db.beginTransaction();
    try {
      // The affected-row count is not returned, so a filter that matches nothing is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public List<TagsFileInstanceDB> getSpecificSelectedTag(final String fileTitle, final String filePath) {
    // Both title and path must match exactly, so a file that was renamed or moved no longer finds
    // its links.
    final String _sql = "SELECT * FROM tagsfileinstancedb WHERE fileTitle = ? AND filePath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindString(_statement, 1, fileTitle);
    bindString(_statement, 2, filePath);
    return queryRows(_statement);
  }

  @Override
  public List<TagsFileInstanceDB> getSelectedFiles(final Long tagId) {
    // One row is returned per link, so a file inserted twice under the same tag appears twice.
    final String _sql = "SELECT * FROM tagsfileinstancedb WHERE tagId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindLong(_statement, 1, tagId);
    return queryRows(_statement);
  }

  @Override
  public boolean isFileExist(final String fileTitle, final String filePath, final Long tagId) {
    // EXISTS always yields one row holding 1 or 0, and it stops at the first match. queryLong
    // reads that value, and the != 0 test turns it into the boolean.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tagsfileinstancedb WHERE fileTitle = ? AND filePath = ? AND tagId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    bindString(_statement, 1, fileTitle);
    bindString(_statement, 2, filePath);
    bindLong(_statement, 3, tagId);
    return queryLong(_statement) != 0;
  }

  @Override
  public long countWithTag(final String tagName) {
    // The links keep the tag name they were made under, so the name is looked up in the tags
    // table: a renamed tag keeps its files, and the links of a deleted tag count for no new tag.
    final String _sql = "SELECT COUNT(*) FROM tagsfileinstancedb WHERE tagId IN (SELECT id FROM tagsinstancedb WHERE tagName = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindString(_statement, 1, tagName);
    // COUNT always returns one row, so queryLong yields the count directly. A name that belongs to
    // no tag gives 0, and if several tags share the name, their links are added together.
    return queryLong(_statement);
  }

  /**
   * Binds SQL NULL for a null value and the string otherwise; the index is 1-based.
   */
  private static void bindString(final RoomSQLiteQuery _statement, final int _argIndex, final String value) {
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
  }

  /**
   * The value is checked before binding because unboxing a null Long into bindLong's long
   * parameter would throw NullPointerException.
   */
  private static void bindLong(final RoomSQLiteQuery _statement, final int _argIndex, final Long value) {
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, value);
    }
  }

  /**
   * Reads the first column of the first row, or 0 for an empty cursor.
   */
  private long queryLong(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The COUNT and EXISTS queries of both callers always return one row, so the 0 branch is
      // only a fallback.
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

  private List<TagsFileInstanceDB> queryRows(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfFileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTitle");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsSelcted = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelcted");
      // getCount sizes the list up front to the number of rows.
      final List<TagsFileInstanceDB> _result = new ArrayList<TagsFileInstanceDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagsFileInstanceDB _item;
        _item = new TagsFileInstanceDB();
        // Boxed Longs: NULL is checked explicitly, since getLong would return 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _item.tagId = null;
        } else {
          _item.tagId = _cursor.getLong(_cursorIndexOfTagId);
        }
        _item.tagName = _cursor.getString(_cursorIndexOfTagName);
        _item.fileTitle = _cursor.getString(_cursorIndexOfFileTitle);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelcted);
        // Any non-zero integer reads back as true; for example 1 gives true and 0 gives false.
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
