/*
 * Supplies the concrete FileDatabase that Room opens: it describes schema version 3 with its three
 * tables, tells Room how to create, drop and check them, and hands out one instance of each DAO.
 * createOpenHelper wraps a RoomOpenHelper around the delegate below. When the file opens, Room
 * creates the tables on a fresh file or runs a migration or the drop-and-create path on a version
 * change, then validates the result and calls onOpen. The invalidation tracker watches the same
 * three tables, and clearAllTables empties them in place.
 */
package com.dalvonex.docreadermain.app.data;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDatabase_Impl extends FileDatabase {
  // Volatile, so a DAO built under the lock in one thread is seen fully constructed by another
  // thread that reads it without locking.
  private volatile FileInstanceDAO _fileInstanceDAO;

  private volatile TagsInstanceDAO _tagsInstanceDAO;

  private volatile TagsFileInstanceDao _tagsFileInstanceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version Room compares with the version stored in the file to decide whether
    // to create, migrate or do nothing.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // file_path is the primary key, so two records for the same path cannot coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileInstanceDB` (`file_name` TEXT, `file_path` TEXT NOT NULL, `file_size` REAL NOT NULL, `time_accessed` INTEGER NOT NULL, PRIMARY KEY(`file_path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TagsInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `tagColor` TEXT, `time` INTEGER NOT NULL, `isSelcted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TagsFileInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagId` INTEGER, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `isSelcted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that the helper compares on each open with the first
        // hash passed to its constructor; a mismatch means the schema changed without a version
        // bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1f0d22fd857413ee856fe1e60129c9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FileInstanceDB`");
        _db.execSQL("DROP TABLE IF EXISTS `TagsInstanceDB`");
        _db.execSQL("DROP TABLE IF EXISTS `TagsFileInstanceDB`");
        // Lets registered callbacks react after a destructive fallback has dropped every table.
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
        // Stores the open handle for the base class and starts table-change tracking before the
        // callbacks receive the database.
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
        // Drops full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is rebuilt as an expected TableInfo and compared with what TableInfo.read
        // finds in the file; the first mismatch stops the check with a message showing both.
        // Column arguments are name, type, not-null flag, primary-key position (0 for none),
        // default and origin, so file_path here is NOT NULL and key column 1.
        final HashMap<String, TableInfo.Column> _columnsFileInstanceDB = new HashMap<String, TableInfo.Column>(4);
        _columnsFileInstanceDB.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInstanceDB.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInstanceDB.put("file_size", new TableInfo.Column("file_size", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInstanceDB.put("time_accessed", new TableInfo.Column("time_accessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileInstanceDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileInstanceDB = new TableInfo("FileInstanceDB", _columnsFileInstanceDB, _foreignKeysFileInstanceDB, _indicesFileInstanceDB);
        final TableInfo _existingFileInstanceDB = TableInfo.read(_db, "FileInstanceDB");
        if (! _infoFileInstanceDB.equals(_existingFileInstanceDB)) {
          return new RoomOpenHelper.ValidationResult(false, "FileInstanceDB(com.dalvonex.docreadermain.app.data.FileInstanceDB).\n"
                  + " Expected:\n" + _infoFileInstanceDB + "\n"
                  + " Found:\n" + _existingFileInstanceDB);
        }
        final HashMap<String, TableInfo.Column> _columnsTagsInstanceDB = new HashMap<String, TableInfo.Column>(7);
        // id is key column 1 yet nullable, matching INTEGER PRIMARY KEY AUTOINCREMENT, where a
        // null id lets SQLite assign the next one.
        _columnsTagsInstanceDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsInstanceDB.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsInstanceDB.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsInstanceDB.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsInstanceDB.put("tagColor", new TableInfo.Column("tagColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsInstanceDB.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isSelcted is NOT NULL here and in both CREATE statements; any column change must be made
        // in the CREATE, the migration and this check together.
        _columnsTagsInstanceDB.put("isSelcted", new TableInfo.Column("isSelcted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagsInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagsInstanceDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagsInstanceDB = new TableInfo("TagsInstanceDB", _columnsTagsInstanceDB, _foreignKeysTagsInstanceDB, _indicesTagsInstanceDB);
        final TableInfo _existingTagsInstanceDB = TableInfo.read(_db, "TagsInstanceDB");
        if (! _infoTagsInstanceDB.equals(_existingTagsInstanceDB)) {
          return new RoomOpenHelper.ValidationResult(false, "TagsInstanceDB(com.dalvonex.docreadermain.app.data.TagsInstanceDB).\n"
                  + " Expected:\n" + _infoTagsInstanceDB + "\n"
                  + " Found:\n" + _existingTagsInstanceDB);
        }
        final HashMap<String, TableInfo.Column> _columnsTagsFileInstanceDB = new HashMap<String, TableInfo.Column>(6);
        _columnsTagsFileInstanceDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("tagId", new TableInfo.Column("tagId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagsFileInstanceDB.put("isSelcted", new TableInfo.Column("isSelcted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagsFileInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagsFileInstanceDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagsFileInstanceDB = new TableInfo("TagsFileInstanceDB", _columnsTagsFileInstanceDB, _foreignKeysTagsFileInstanceDB, _indicesTagsFileInstanceDB);
        final TableInfo _existingTagsFileInstanceDB = TableInfo.read(_db, "TagsFileInstanceDB");
        if (! _infoTagsFileInstanceDB.equals(_existingTagsFileInstanceDB)) {
          return new RoomOpenHelper.ValidationResult(false, "TagsFileInstanceDB(com.dalvonex.docreadermain.app.data.TagsFileInstanceDB).\n"
                  + " Expected:\n" + _infoTagsFileInstanceDB + "\n"
                  + " Found:\n" + _existingTagsFileInstanceDB);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f1f0d22fd857413ee856fe1e60129c9", "0cfa448047838915bf790e7cd0753536");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration opens the named file with the callback above,
    // so schema work happens on first open, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so observers can watch only these three tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileInstanceDB","TagsInstanceDB","TagsFileInstanceDB");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FileInstanceDB`");
      _db.execSQL("DELETE FROM `TagsInstanceDB`");
      _db.execSQL("DELETE FROM `TagsFileInstanceDB`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the WAL is checkpointed into the main file even if a delete failed.
      // VACUUM is then skipped while an outer transaction is still open, because SQLite refuses to
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FileInstanceDAO fileInstanceDao() {
    // Checked once without the lock for speed and again under it, so concurrent first calls still
    // build a single DAO.
    if (_fileInstanceDAO != null) {
      return _fileInstanceDAO;
    } else {
      synchronized(this) {
        if(_fileInstanceDAO == null) {
          _fileInstanceDAO = new FileInstanceDAO_Impl(this);
        }
        return _fileInstanceDAO;
      }
    }
  }

  @Override
  public TagsInstanceDAO tagsInstanceDao() {
    if (_tagsInstanceDAO != null) {
      return _tagsInstanceDAO;
    } else {
      synchronized(this) {
        if(_tagsInstanceDAO == null) {
          _tagsInstanceDAO = new TagsInstanceDAO_Impl(this);
        }
        return _tagsInstanceDAO;
      }
    }
  }

  @Override
  public TagsFileInstanceDao tagsFileInstanceDao() {
    if (_tagsFileInstanceDao != null) {
      return _tagsFileInstanceDao;
    } else {
      synchronized(this) {
        if(_tagsFileInstanceDao == null) {
          _tagsFileInstanceDao = new TagsFileInstanceDao_Impl(this);
        }
        return _tagsFileInstanceDao;
      }
    }
  }
}
