/*
 * Provides FileDatabase's schema, open handling and DAO access for the TagData, TagsFileInstanceDB
 * and share_file_details tables at version 1. createOpenHelper wraps a delegate that creates,
 * drops and checks those tables and passes each lifecycle event on to the callbacks registered on
 * the database. onOpen stores the opened database and starts the invalidation tracker, which
 * watches the same three table names. Each DAO is made once, on first request, and shares this
 * database. clearAllTables empties all three tables in one transaction, then checkpoints and
 * vacuums.
 */
package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao_Impl;
import com.dalvonex.a1officecloudmodule.database.dao.ShareFileDao;
import com.dalvonex.a1officecloudmodule.database.dao.ShareFileDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of FileDatabase for schema version 1, covering three tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDatabase_Impl extends FileDatabase {
  // Set on the first tagsDao call and reused after that; volatile so the unlocked read in tagsDao
  // sees a fully built object.
  private volatile TagsDao _tagsDao;

  // Same lazy, volatile pattern as _tagsDao, used by shareFileDao.
  private volatile ShareFileDao _shareFileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the @Database version on FileDatabase. The two hash
    // strings after the delegate are the identity and legacy hashes that RoomOpenHelper compares
    // with the row kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TagData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagName` TEXT, `tagHex` TEXT, `tagTextHex` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TagsFileInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagId` INTEGER, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `share_file_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT, `sharable_link` TEXT, `userId` TEXT)");
        // room_master_table holds a single row, id 42, with the identity hash; INSERT OR REPLACE
        // keeps it at one row each time the tables are recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c3e41a7d25f0b96e1f4a0c7b3d9e258')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TagData`");
        _db.execSQL("DROP TABLE IF EXISTS `TagsFileInstanceDB`");
        _db.execSQL("DROP TABLE IF EXISTS `share_file_details`");
        // FileDatabase builds with fallbackToDestructiveMigration, so a version change with no
        // migration ends up here: every table's data is lost, and each callback is told through
        // onDestructiveMigration.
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
        // Stores the open database for later queries, and sets up the tracker before user
        // callbacks run, so their onOpen already finds the tracker ready.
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
        // Drops any leftover FTS content-sync triggers before a migration; none of the three
        // tables declared here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table is compared with its expected shape; the first mismatch fails with both shapes.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of TagData. For example, id is INTEGER, not marked not-null, primary-key
        // position 1; the other columns have position 0, meaning outside the key. The initial
        // capacity 4 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsTagData = new HashMap<String, TableInfo.Column>(4);
        _columnsTagData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagData.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagData.put("tagHex", new TableInfo.Column("tagHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagData.put("tagTextHex", new TableInfo.Column("tagTextHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagData = new TableInfo("TagData", _columnsTagData, _foreignKeysTagData, _indicesTagData);
        final TableInfo _existingTagData = TableInfo.read(_db, "TagData");
        // The expected info is compared with what is read from the database, so a renamed,
        // retyped, missing or extra column fails validation and the message shows both shapes.
        if (! _infoTagData.equals(_existingTagData)) {
          return new RoomOpenHelper.ValidationResult(false, "TagData(com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData).\n"
                  + " Expected:\n" + _infoTagData + "\n"
                  + " Found:\n" + _existingTagData);
        }
        final HashMap<String, TableInfo.Column> _columnsTagsFileInstanceDB = new HashMap<String, TableInfo.Column>(5);
        _columnsTagsFileInstanceDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("tagId", new TableInfo.Column("tagId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagsFileInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagsFileInstanceDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagsFileInstanceDB = new TableInfo("TagsFileInstanceDB", _columnsTagsFileInstanceDB, _foreignKeysTagsFileInstanceDB, _indicesTagsFileInstanceDB);
        final TableInfo _existingTagsFileInstanceDB = TableInfo.read(_db, "TagsFileInstanceDB");
        if (! _infoTagsFileInstanceDB.equals(_existingTagsFileInstanceDB)) {
          return new RoomOpenHelper.ValidationResult(false, "TagsFileInstanceDB(com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB).\n"
                  + " Expected:\n" + _infoTagsFileInstanceDB + "\n"
                  + " Found:\n" + _existingTagsFileInstanceDB);
        }
        final HashMap<String, TableInfo.Column> _columnsShareFileDetails = new HashMap<String, TableInfo.Column>(4);
        _columnsShareFileDetails.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("sharable_link", new TableInfo.Column("sharable_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareFileDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareFileDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareFileDetails = new TableInfo("share_file_details", _columnsShareFileDetails, _foreignKeysShareFileDetails, _indicesShareFileDetails);
        final TableInfo _existingShareFileDetails = TableInfo.read(_db, "share_file_details");
        if (! _infoShareFileDetails.equals(_existingShareFileDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "share_file_details(com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails).\n"
                  + " Expected:\n" + _infoShareFileDetails + "\n"
                  + " Found:\n" + _existingShareFileDetails);
        }
        // Reached only after all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c3e41a7d25f0b96e1f4a0c7b3d9e258", "1d7b0e6c54a93f28b0c1e7a4f6d2b935");
    // Opens the file under configuration.name, which is labels_database when built through
    // getMainInstance, using the helper factory chosen on the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The three names must
    // match the CREATE statements exactly, or observers of a table are never told it changed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TagData","TagsFileInstanceDB","share_file_details");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TagData`");
      _db.execSQL("DELETE FROM `TagsFileInstanceDB`");
      _db.execSQL("DELETE FROM `share_file_details`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back if setTransactionSuccessful was not reached, for example when a
      // DELETE throws. The checkpoint then copies WAL pages into the main file. VACUUM cannot run
      // inside a transaction, so it is skipped while an outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TagsDao tagsDao() {
    // Fast path without the lock. The recheck inside synchronized lets only one TagsDao_Impl be
    // built when threads race, and the lock is the database object itself.
    if (_tagsDao != null) {
      return _tagsDao;
    } else {
      synchronized(this) {
        if(_tagsDao == null) {
          _tagsDao = new TagsDao_Impl(this);
        }
        return _tagsDao;
      }
    }
  }

  @Override
  public ShareFileDao shareFileDao() {
    // Same double-checked pattern as tagsDao, sharing that lock, so one ShareFileDao_Impl exists
    // per database.
    if (_shareFileDao != null) {
      return _shareFileDao;
    } else {
      synchronized(this) {
        if(_shareFileDao == null) {
          _shareFileDao = new ShareFileDao_Impl(this);
        }
        return _shareFileDao;
      }
    }
  }
}
