/*
 * Builds the SQLite open helper behind TemplateDatabase. Through its delegate, RoomOpenHelper
 * creates, drops, opens and validates template_table, and the identity hashes let Room detect a
 * stored schema that differs from this one. createInvalidationTracker registers the table for
 * change observation, and clearAllTables empties it. templateDao lazily creates a single
 * TemplateDao_Impl tied to this database.
 */
package com.dalvonex.docreadermainV2.firebase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of TemplateDatabase for schema version 1, one table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDatabase_Impl extends TemplateDatabase {
  // volatile, so threads that read the DAO without locking see it fully built after templateDao
  // publishes it under the lock.
  private volatile TemplateDao _templateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the primary key and the only NOT NULL column. isPro is INTEGER because SQLite has
        // no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_table` (`id` TEXT NOT NULL, `name` TEXT, `imgSrc` TEXT, `url` TEXT, `ext` TEXT, `fileUri` TEXT, `isPro` INTEGER, `tagName` TEXT, `tagHex` TEXT, `tagTextHex` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps the identity hash written below. On open, Room compares it with
        // the hash given to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a9d27c1e08b5f36d2c7a1e94b0f6d83')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration. After the drop, callbacks registered on the builder are
        // told, and createAllTables then builds the table again.
        _db.execSQL("DROP TABLE IF EXISTS `template_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database for RoomDatabase and sets up the invalidation tracker on it
        // before builder callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the sync triggers of full-text tables before a migration; this schema has no
        // such tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape, taken from the entity: column name, type, NOT NULL flag and primary
        // key position. id alone has position 1.
        final HashMap<String, TableInfo.Column> _columnsTemplateTable = new HashMap<String, TableInfo.Column>(10);
        _columnsTemplateTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("imgSrc", new TableInfo.Column("imgSrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("isPro", new TableInfo.Column("isPro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("tagHex", new TableInfo.Column("tagHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTable.put("tagTextHex", new TableInfo.Column("tagTextHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateTable = new TableInfo("template_table", _columnsTemplateTable, _foreignKeysTemplateTable, _indicesTemplateTable);
        // Reads the shape of the live file. Any difference in columns, keys or indices fails
        // validation with both shapes in the message, and Room then refuses to open the database.
        final TableInfo _existingTemplateTable = TableInfo.read(_db, "template_table");
        if (! _infoTemplateTable.equals(_existingTemplateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "template_table(com.dalvonex.docreadermainV2.model.TemplateEntity).\n"
                  + " Expected:\n" + _infoTemplateTable + "\n"
                  + " Found:\n" + _existingTemplateTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4a9d27c1e08b5f36d2c7a1e94b0f6d83", "b61e0f3a7c52d984e3a1f07c6b2d95e4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the builder configuration; the database file opens only when
    // first used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of template_table are notified after writes. There are no views or full-text
    // shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "template_table");
  }

  @Override
  public void clearAllTables() {
    // This is blocking work and is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `template_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the write-ahead log is written back;
      // VACUUM then shrinks the file. SQLite cannot VACUUM inside a transaction, so it is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TemplateDao templateDao() {
    // Fast path without locking. The second null check under the lock keeps a single instance when
    // two threads race.
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }
}
