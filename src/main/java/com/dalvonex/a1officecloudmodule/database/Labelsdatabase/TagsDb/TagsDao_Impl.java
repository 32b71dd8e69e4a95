/*
 * Runs the TagsDao operations against SQLite through Room. The constructor builds the insert and
 * delete adapters and the shared statements once. Each write binds its arguments, then runs inside
 * a transaction that is marked successful only if the statement returns normally, so a thrown
 * error rolls the change back. Each read acquires a pooled RoomSQLiteQuery, binds its arguments,
 * queries, maps rows with readTagData or readTagsFileInstanceDB, and closes the cursor and
 * releases the query in finally. Every method blocks the calling thread until SQLite answers.
 */
package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * Implementation of TagsDao over Room. Each write runs in its own transaction; each read closes its
 * cursor and releases its query in a finally block.
 */
@SuppressWarnings("unchecked")
public final class TagsDao_Impl implements TagsDao {
  /**
   * Database that all adapters and statements are bound to; every transaction here is begun and
   * ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole TagData row; built once and reused by every insertTag call.
   */
  private final EntityInsertionAdapter<TagData> __insertionAdapterOfTagData;

  private final EntityInsertionAdapter<TagsFileInstanceDB> __insertionAdapterOfTagsFileInstanceDB;

  private final EntityDeletionOrUpdateAdapter<TagData> __deletionAdapterOfTagData;

  private final EntityDeletionOrUpdateAdapter<TagsFileInstanceDB> __deletionAdapterOfTagsFileInstanceDB;

  /**
   * One compiled UPDATE kept for renameTag; acquire hands it out and release takes it back, so the
   * SQL is not compiled again on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfRenameTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFileFromTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesOfTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFileFromAllTags;

  public TagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagData = new EntityInsertionAdapter<TagData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row whose non-null id already exists fails with a constraint error and
        // the insert is undone; a null id lets SQLite assign the next id.
        return "INSERT OR ABORT INTO `TagData` (`id`,`tagName`,`tagHex`,`tagTextHex`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagData value) {
        // A null boxed field is bound as SQL NULL; passing it straight to bindLong would unbox
        // null and throw a NullPointerException.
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
        if (value.tagHex == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tagHex);
        }
        if (value.tagTextHex == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tagTextHex);
        }
      }
    };
    // Same pattern for file rows; placeholders 1 to 5 follow the column list id, tagId, tagName,
    // fileTitle, filePath in that order, so a new column has to be added to the list and the binds
    // together.
    this.__insertionAdapterOfTagsFileInstanceDB = new EntityInsertionAdapter<TagsFileInstanceDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TagsFileInstanceDB` (`id`,`tagId`,`tagName`,`fileTitle`,`filePath`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsFileInstanceDB value) {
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
      }
    };
    // Deletion matches on id alone; the other fields of the passed object are never read, so an
    // object carrying only the right id deletes that row.
    this.__deletionAdapterOfTagData = new EntityDeletionOrUpdateAdapter<TagData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TagData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagData value) {
        // With a null id the WHERE becomes id = NULL, which is never true in SQL, so nothing is
        // deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__deletionAdapterOfTagsFileInstanceDB = new EntityDeletionOrUpdateAdapter<TagsFileInstanceDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TagsFileInstanceDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsFileInstanceDB value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfRenameTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TagData SET tagName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFileFromTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesOfTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TagsFileInstanceDB WHERE tagId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFileFromAllTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TagsFileInstanceDB WHERE filePath = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertTag(final TagData tagData) {
    // Throws if called from a coroutine context that holds a suspending Room transaction, which
    // this blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, for example 7 when 6 is the largest id handed out so
      // far, or the given id when tagData.id was set.
      long _result = __insertionAdapterOfTagData.insertAndReturnId(tagData);
      // Skipped when the insert throws; endTransaction then rolls back instead of committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertTagFile(final TagsFileInstanceDB tagsFileInstanceDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, which deleteTagFile later needs in the id field to remove this
      // row.
      long _result = __insertionAdapterOfTagsFileInstanceDB.insertAndReturnId(tagsFileInstanceDB);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTag(final TagData tagData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; an id with no row is not an error and changes nothing.
      __deletionAdapterOfTagData.handle(tagData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTagFile(final TagsFileInstanceDB tagsFileInstanceDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTagsFileInstanceDB.handle(tagsFileInstanceDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void renameTag(final String tagName, final Long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding so the arguments land on the statement instance that will actually
    // run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameTag.acquire();
    int _argIndex = 1;
    if (tagName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagName);
    }
    // Index 1 is the new name in SET and index 2 the id in WHERE, matching the order of the ?
    // marks in the SQL.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The transaction starts only after binding, since binding values does not touch the database.
    __db.beginTransaction();
    try {
      // Affects zero rows, without any error, when no label has this id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement is returned even when
      // the update throws; otherwise later calls would each compile a new statement.
      __preparedStmtOfRenameTag.release(_stmt);
    }
  }

  @Override
  public void deleteFileFromTag(final Long tagId, final String filePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileFromTag.acquire();
    int _argIndex = 1;
    // A null tagId or filePath binds NULL, and a comparison with NULL matches no row, so the call
    // then deletes nothing.
    if (tagId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, tagId);
    }
    _argIndex = 2;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFileFromTag.release(_stmt);
    }
  }

  @Override
  public void deleteFilesOfTag(final Long tagId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesOfTag.acquire();
    int _argIndex = 1;
    if (tagId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, tagId);
    }
    __db.beginTransaction();
    try {
      // Removes every file row of the label in one statement; deleteTag must be called separately
      // to remove the label itself.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilesOfTag.release(_stmt);
    }
  }

  @Override
  public void deleteFileFromAllTags(final String filePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileFromAllTags.acquire();
    int _argIndex = 1;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    __db.beginTransaction();
    try {
      // Removes every row with exactly this path whatever its tagId; SQLite compares the strings
      // with its default case-sensitive collation.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFileFromAllTags.release(_stmt);
    }
  }

  @Override
  public List<TagData> getAllTags() {
    final String _sql = "SELECT * FROM TagData ORDER BY id";
    // 0 is the number of ? marks in this SQL; the pool hands back a query object sized for that
    // many arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor as SQLite returns it rather than copying it first; null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list to the row count up front; an empty table gives an empty list,
      // never null.
      final List<TagData> _result = new ArrayList<TagData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Rows arrive in ascending id order, which with generated ids is the order the labels were
        // added.
        _result.add(readTagData(_cursor));
      }
      return _result;
    } finally {
      // Both steps run even when mapping a row throws, so neither the cursor nor the pooled query
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TagData getTagByName(final String tagName) {
    final String _sql = "SELECT * FROM TagData WHERE tagName = ? LIMIT 1";
    // 1 matches the single ? for tagName.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TagData _result;
      // moveToFirst is false on an empty cursor, so an unknown name returns null; when several
      // labels share the name, LIMIT 1 with no ORDER BY leaves the choice of row to SQLite.
      if(_cursor.moveToFirst()) {
        _result = readTagData(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsFileInstanceDB> getFilesOfTag(final Long tagId) {
    final String _sql = "SELECT * FROM TagsFileInstanceDB WHERE tagId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tagId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // ORDER BY id DESC puts the file row added most recently first; a label with no files gives
      // an empty list.
      final List<TagsFileInstanceDB> _result = new ArrayList<TagsFileInstanceDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readTagsFileInstanceDB(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TagsFileInstanceDB getFileInTag(final Long tagId, final String filePath) {
    final String _sql = "SELECT * FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ? LIMIT 1";
    // 2 placeholders, bound in order: tagId, then filePath.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tagId);
    }
    _argIndex = 2;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TagsFileInstanceDB _result;
      // Null means this path is not under this label; a non-null row means the pair is already
      // stored.
      if(_cursor.moveToFirst()) {
        _result = readTagsFileInstanceDB(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countFilesOfTag(final Long tagId) {
    final String _sql = "SELECT COUNT(*) FROM TagsFileInstanceDB WHERE tagId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tagId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback; a label with
      // no files, or a null tagId, gives 0 from the query itself.
      if(_cursor.moveToFirst()) {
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

  // Columns are looked up by name, so the column order of SELECT * does not matter.
  private static TagData readTagData(final Cursor _cursor) {
    // getColumnIndexOrThrow throws when the column is absent, so a renamed column fails at once
    // instead of reading from a wrong index.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
    final int _cursorIndexOfTagHex = CursorUtil.getColumnIndexOrThrow(_cursor, "tagHex");
    final int _cursorIndexOfTagTextHex = CursorUtil.getColumnIndexOrThrow(_cursor, "tagTextHex");
    final TagData _item = new TagData();
    // isNull is checked first because getLong is not defined to return null for a NULL column;
    // this keeps a missing value as a null Long instead of a number such as 0.
    _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
    _item.tagName = _cursor.isNull(_cursorIndexOfTagName) ? null : _cursor.getString(_cursorIndexOfTagName);
    _item.tagHex = _cursor.isNull(_cursorIndexOfTagHex) ? null : _cursor.getString(_cursorIndexOfTagHex);
    _item.tagTextHex = _cursor.isNull(_cursorIndexOfTagTextHex) ? null : _cursor.getString(_cursorIndexOfTagTextHex);
    return _item;
  }

  private static TagsFileInstanceDB readTagsFileInstanceDB(final Cursor _cursor) {
    // Same name-based mapping for file rows, called once per row; each column holding NULL leaves
    // its field null.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
    final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
    final int _cursorIndexOfFileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTitle");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
    final TagsFileInstanceDB _item = new TagsFileInstanceDB();
    _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
    _item.tagId = _cursor.isNull(_cursorIndexOfTagId) ? null : _cursor.getLong(_cursorIndexOfTagId);
    _item.tagName = _cursor.isNull(_cursorIndexOfTagName) ? null : _cursor.getString(_cursorIndexOfTagName);
    _item.fileTitle = _cursor.isNull(_cursorIndexOfFileTitle) ? null : _cursor.getString(_cursorIndexOfFileTitle);
    _item.filePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
    return _item;
  }
}
