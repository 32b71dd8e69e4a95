/*
 * Implements TemplateDao on a RoomDatabase. The constructor prepares the insert, delete and update
 * statements once as Room adapters, and each DAO method binds TemplateEntity fields to their
 * placeholders and runs the statement. bindTemplate and bindNullable share column binding between
 * insert and update, turning null fields into SQL NULL. The suspend methods finish synchronously
 * through runCallable. updateFileUri reuses one shared statement, and getTemplatesByExtension maps
 * cursor rows back into new TemplateEntity objects.
 */
package com.dalvonex.docreadermainV2.firebase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvonex.docreadermainV2.model.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of TemplateDao over Room. The suspend writes run their Callable on the caller's
 * thread, so call them from a background dispatcher.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDao_Impl implements TemplateDao {
  // Every adapter and query in this class runs against this one database.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TemplateEntity> __insertionAdapterOfTemplateEntity;

  public final EntityDeletionOrUpdateAdapter<TemplateEntity> __deletionAdapterOfTemplateEntity;

  public final EntityDeletionOrUpdateAdapter<TemplateEntity> __updateAdapterOfTemplateEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileUri;

  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter compiles its statement once and reuses it; only bind runs per call.
    this.__insertionAdapterOfTemplateEntity = new EntityInsertionAdapter<TemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `template_table` (`id`,`name`,`imgSrc`,`url`,`ext`,`fileUri`,`isPro`,`tagName`,`tagHex`,`tagTextHex`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
        bindTemplate(stmt, value);
      }
    };
    this.__deletionAdapterOfTemplateEntity = new EntityDeletionOrUpdateAdapter<TemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `template_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
        // Delete matches on the primary key alone and ignores the other fields. A null id binds
        // NULL, and "id = NULL" matches no row.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfTemplateEntity = new EntityDeletionOrUpdateAdapter<TemplateEntity>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint conflict aborts the statement and raises an error
        // rather than skipping the row.
        return "UPDATE OR ABORT `template_table` SET `id` = ?,`name` = ?,`imgSrc` = ?,`url` = ?,`ext` = ?,`fileUri` = ?,`isPro` = ?,`tagName` = ?,`tagHex` = ?,`tagTextHex` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
        bindTemplate(stmt, value);
        // Parameter 11 is the WHERE id. It comes from the same field as the SET id, so the row is
        // found by the entity's current id and its key is rewritten to itself.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.id);
        }
      }
    };
    // One statement is shared across calls; updateFileUri hands it out with acquire and returns it
    // with release.
    this.__preparedStmtOfUpdateFileUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE template_table SET fileUri = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Bind indices 1 to 10 follow the column order of the insert and update queries.
  private static void bindTemplate(SupportSQLiteStatement stmt, TemplateEntity value) {
    bindNullable(stmt, 1, value.id);
    bindNullable(stmt, 2, value.name);
    bindNullable(stmt, 3, value.imgSrc);
    bindNullable(stmt, 4, value.url);
    bindNullable(stmt, 5, value.ext);
    bindNullable(stmt, 6, value.fileUri);
    // isPro is a nullable Boolean: null stays NULL, true binds 1 and false binds 0.
    // getTemplatesByExtension reads it back through getInt != 0.
    if (value.isPro == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.isPro ? 1 : 0);
    }
    bindNullable(stmt, 8, value.tagName);
    bindNullable(stmt, 9, value.tagHex);
    bindNullable(stmt, 10, value.tagTextHex);
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object insert(final TemplateEntity data, final Continuation<? super Unit> $completion) {
    // Returning the result instead of COROUTINE_SUSPENDED tells the coroutine machinery the call
    // finished without suspending; $completion is never used.
    return runCallable(new InsertTemplateCallable(this, data));
  }

  @Override
  public Object delete(final TemplateEntity data, final Continuation<? super Unit> $completion) {
    return runCallable(new DeleteTemplateCallable(this, data));
  }

  @Override
  public Object update(final TemplateEntity template, final Continuation<? super Unit> $completion) {
    return runCallable(new UpdateTemplateCallable(this, template));
  }

  private Object runCallable(java.util.concurrent.Callable<Unit> callable) {
    // Room's check throws on the main thread unless main-thread queries were allowed, and
    // TemplateDatabase.getInstance does not allow them.
    __db.assertNotMainThread();
    try {
      return callable.call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void updateFileUri(final String fileUri, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUri.acquire();
    bindNullable(_stmt, 1, fileUri);
    bindNullable(_stmt, 2, id);
    // Running inside a transaction means a thrown error skips setTransactionSuccessful, and
    // endTransaction then rolls back. An id that matches no row updates nothing and raises no
    // error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released even on error, so it can be acquired again.
      __preparedStmtOfUpdateFileUri.release(_stmt);
    }
  }

  @Override
  public List<TemplateEntity> getTemplatesByExtension(final String ext) {
    final String _sql = "SELECT * FROM template_table WHERE ext = ?";
    // Takes a one-argument query from Room's pool; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null ext binds NULL, and "ext = NULL" is never true in SQL, so the result is an empty
    // list. The match is exact and case-sensitive under SQLite's default collation, so "PDF" does
    // not find rows stored as "pdf". With no ORDER BY, rows come back in no set order.
    if (ext == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ext);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "imgSrc");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "isPro");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfTagHex = CursorUtil.getColumnIndexOrThrow(_cursor, "tagHex");
      final int _cursorIndexOfTagTextHex = CursorUtil.getColumnIndexOrThrow(_cursor, "tagTextHex");
      final List<TemplateEntity> _result = new ArrayList<TemplateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplateEntity _item = new TemplateEntity();
        // The "" fallback covers a NULL id, a value the schema in TemplateDatabase_Impl declares
        // NOT NULL.
        _item.id = _cursor.isNull(_cursorIndexOfId) ? "" : _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.imgSrc = _cursor.isNull(_cursorIndexOfImgSrc) ? null : _cursor.getString(_cursorIndexOfImgSrc);
        _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        _item.ext = _cursor.isNull(_cursorIndexOfExt) ? null : _cursor.getString(_cursorIndexOfExt);
        _item.fileUri = _cursor.isNull(_cursorIndexOfFileUri) ? null : _cursor.getString(_cursorIndexOfFileUri);
        // Any non-zero integer maps to true, so a stored 1 gives true and 0 gives false; NULL
        // stays null.
        _item.isPro = _cursor.isNull(_cursorIndexOfIsPro) ? null : _cursor.getInt(_cursorIndexOfIsPro) != 0;
        _item.tagName = _cursor.isNull(_cursorIndexOfTagName) ? null : _cursor.getString(_cursorIndexOfTagName);
        _item.tagHex = _cursor.isNull(_cursorIndexOfTagHex) ? null : _cursor.getString(_cursorIndexOfTagHex);
        _item.tagTextHex = _cursor.isNull(_cursorIndexOfTagTextHex) ? null : _cursor.getString(_cursorIndexOfTagTextHex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
