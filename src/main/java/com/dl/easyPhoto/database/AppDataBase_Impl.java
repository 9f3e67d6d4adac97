/*
 * Builds the SQLite open helper for AppDataBase at schema version 2 and hands out one DAO instance
 * per type. The TABLES array is the one description of the five tables: createAllTables turns each
 * entry into a CREATE statement, onValidateSchema turns it into the TableInfo it compares with the
 * table on disk, and dropAllTables and clearAllTables walk it for the names. Registered callbacks
 * are relayed on create, open and destructive migration. Each DAO is created on first use under a
 * lock on this instance and kept in a volatile field, so all callers share it.
 */
package com.dl.easyPhoto.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dl.easyPhoto.database.dao.CategoryDao;
import com.dl.easyPhoto.database.dao.CategoryDao_Impl;
import com.dl.easyPhoto.database.dao.CompareGroupDao;
import com.dl.easyPhoto.database.dao.CompareGroupDao_Impl;
import com.dl.easyPhoto.database.dao.CompareGroupImgDao;
import com.dl.easyPhoto.database.dao.CompareGroupImgDao_Impl;
import com.dl.easyPhoto.database.dao.ImgDao;
import com.dl.easyPhoto.database.dao.ImgDao_Impl;
import com.dl.easyPhoto.database.dao.RecycleDao;
import com.dl.easyPhoto.database.dao.RecycleDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads by name for AppDataBase: schema version 2 with the
 * five tables, in the shape room-compiler generates. Each table is described once below, and both
 * the CREATE statements and the schema check are built from that description.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Stored in room_master_table on create; on open Room compares the stored value with this one
  // and refuses a file whose schema changed without a version change, so any change to TABLES
  // needs a new hash.
  private static final String IDENTITY_HASH = "cc666778367760e1a18ee5991fa80954";

  /**
   * Table name, then its columns in the entity's field order as "name TYPE". The first column is
   * the auto-generated key. INTEGER and REAL columns are NOT NULL and TEXT columns nullable, as
   * Room maps primitives and Strings. easy_img.video_duration is the column MIGRATION_1_2 adds as
   * VARCHAR; the check compares type affinity, and VARCHAR has TEXT affinity, so a migrated
   * database passes.
   */
  private static final String[][] TABLES = {
      {"easy_category", "category_id INTEGER, platform TEXT, device_code TEXT, user_id TEXT, category_class INTEGER, category_type INTEGER, category_name TEXT, category_path TEXT, category_device_id INTEGER, cover_icon TEXT, include_img_count INTEGER, has_child INTEGER, layer INTEGER, device_to_app_date_time INTEGER, app_to_device_status INTEGER, app_to_device_date_time INTEGER, description TEXT, display_order INTEGER, data_source INTEGER, created_date_time INTEGER, last_updated_date_time INTEGER, is_deleted INTEGER"},
      {"easy_compare_group", "compare_group_id INTEGER, category_type INTEGER, category_id INTEGER, group_name TEXT, include_img_count INTEGER, display_order INTEGER, sorting_status INTEGER, created_date_time INTEGER, last_updated_date_time INTEGER, is_deleted INTEGER"},
      {"easy_compare_group_img", "compare_group_img_id INTEGER, compare_group_id INTEGER, img_id INTEGER, img_name TEXT, img_path TEXT, display_order INTEGER, sorting_status INTEGER, sorting_result INTEGER, is_deleted INTEGER"},
      {"easy_img", "img_id INTEGER, category_id INTEGER, platform TEXT, device_code TEXT, user_id TEXT, img_name TEXT, device_img_id TEXT, img_path TEXT, img_size INTEGER, img_created_date_time INTEGER, img_last_updated_date_time INTEGER, img_last_access_date_time INTEGER, is_cover_icon INTEGER, is_similar INTEGER, is_repeat INTEGER, is_screen_shot INTEGER, is_video INTEGER, lng REAL, lat REAL, country TEXT, province TEXT, city TEXT, county TEXT, address TEXT, to_address_status INTEGER, sorting_status INTEGER, is_favorite INTEGER, favorite_date_time INTEGER, device_to_app_date_time INTEGER, app_to_device_status INTEGER, app_to_device_date_time INTEGER, display_order INTEGER, action_type INTEGER, description TEXT, created_date_time INTEGER, last_updated_date_time INTEGER, is_deleted INTEGER, video_duration TEXT, img_token_year TEXT, img_token_month TEXT"},
      {"easy_recycle", "recycle_id INTEGER, platform TEXT, device_code TEXT, user_id TEXT, biz_type INTEGER, biz_id INTEGER, created_date_time INTEGER, last_updated_date_time INTEGER, is_deleted INTEGER"},
  };

  // Volatile so the unlocked first read in a getter sees a DAO that another thread finished
  // building.
  private volatile CompareGroupDao _compareGroupDao;

  private volatile CompareGroupImgDao _compareGroupImgDao;

  private volatile ImgDao _imgDao;

  private volatile RecycleDao _recycleDao;

  private volatile CategoryDao _categoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the version written to the file; opening an older file runs the configuration's
    // migrations, after which onValidateSchema checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String[] _table : TABLES) {
          // split(", ") gives one "name TYPE" entry per column in declared order, so the separator
          // in TABLES must stay exactly comma and space.
          _db.execSQL(__createSql(_table[0], _table[1].split(", ")));
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so running create again overwrites the stored hash
        // instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String[] _table : TABLES) {
          // Only the tables in TABLES are dropped; room_master_table stays, and the destructive
          // path calls createAllTables afterwards, which rewrites its hash.
          _db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run after the tables are gone, so they see an empty schema.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is kept on this instance before the tracker is set up and the
        // callbacks run.
        mDatabase = _db;
        // Installs the triggers the invalidation tracker reads, so LiveData queries refresh.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migrations change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration and when a database without room_master_table is opened.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Tables are checked in TABLES order and the first mismatch ends the check, with a message
        // naming that table and both shapes. TableInfo compares the whole column map, so an extra
        // or missing column in a listed table fails, while tables not listed are not looked at.
        for (String[] _table : TABLES) {
          final TableInfo _info = __expectedTable(_table[0], _table[1].split(", "));
          final TableInfo _existing = TableInfo.read(_db, _table[0]);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _table[0] + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // A false result makes Room throw with the message above instead of opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH);
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds one CREATE TABLE IF NOT EXISTS statement from a TABLES entry. Example with
  // easy_recycle: recycle_id INTEGER becomes `recycle_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT
  // NULL, platform TEXT stays `platform` TEXT and nullable, and biz_type INTEGER becomes
  // `biz_type` INTEGER NOT NULL. Any type other than TEXT, REAL included, gets NOT NULL.
  private static String __createSql(String _table, String[] _columns) {
    final StringBuilder _sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(_table).append("` (");
    for (int _i = 0; _i < _columns.length; _i++) {
      // Each entry must be exactly two words; a missing type throws ArrayIndexOutOfBoundsException
      // and a third word would be dropped.
      final String[] _column = _columns[_i].split(" ");
      _sql.append(_i == 0 ? "`" : ", `").append(_column[0]).append("` ").append(_column[1]);
      if (_i == 0) {
        _sql.append(" PRIMARY KEY AUTOINCREMENT NOT NULL");
      } else if (!"TEXT".equals(_column[1])) {
        _sql.append(" NOT NULL");
      }
    }
    return _sql.append(")").toString();
  }

  // Mirrors __createSql, so the expected shape is what createAllTables writes: notNull for the key
  // and each non-TEXT column, primary key position 1 for the first column and 0 for the rest, and
  // no defaults, foreign keys or indices.
  private static TableInfo __expectedTable(String _table, String[] _columns) {
    final HashMap<String, TableInfo.Column> _columnMap = new HashMap<String, TableInfo.Column>(_columns.length);
    for (int _i = 0; _i < _columns.length; _i++) {
      final String[] _column = _columns[_i].split(" ");
      _columnMap.put(_column[0], new TableInfo.Column(_column[0], _column[1], _i == 0 || !"TEXT".equals(_column[1]), _i == 0 ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
    }
    return new TableInfo(_table, _columnMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
  }

  // Every table is tracked; CategoryDao_Impl.observeAllCategory listens on easy_category.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views here, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "easy_category", "easy_compare_group", "easy_compare_group_img", "easy_img", "easy_recycle");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction, so either every table is emptied or none.
      super.beginTransaction();
      for (String[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs first so the checkpoint and VACUUM happen outside it; VACUUM cannot
      // run inside a transaction, hence the inTransaction test for a caller that still holds an
      // outer one.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the database file before VACUUM; the
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room checks the converters given to the builder against these lists per DAO; ImgDao_Impl's
    // list is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CompareGroupDao.class, CompareGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompareGroupImgDao.class, CompareGroupImgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImgDao.class, ImgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecycleDao.class, RecycleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs; version changes rely on the migrations passed to the builder.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty, matching the empty spec set above.
    return new ArrayList<Migration>();
  }

  @Override
  public CompareGroupDao getCompareGroupDao() {
    // Double-checked: once the DAO exists the lock is skipped, and inside the lock the null test
    // is repeated so two threads racing here create only one instance.
    if (_compareGroupDao != null) {
      return _compareGroupDao;
    } else {
      synchronized(this) {
        if(_compareGroupDao == null) {
          _compareGroupDao = new CompareGroupDao_Impl(this);
        }
        return _compareGroupDao;
      }
    }
  }

  @Override
  public CompareGroupImgDao getCompareGroupImgDao() {
    // Same double-checked creation as getCompareGroupDao.
    if (_compareGroupImgDao != null) {
      return _compareGroupImgDao;
    } else {
      synchronized(this) {
        if(_compareGroupImgDao == null) {
          _compareGroupImgDao = new CompareGroupImgDao_Impl(this);
        }
        return _compareGroupImgDao;
      }
    }
  }

  @Override
  public ImgDao getImgDao() {
    // Same double-checked creation as getCompareGroupDao.
    if (_imgDao != null) {
      return _imgDao;
    } else {
      synchronized(this) {
        if(_imgDao == null) {
          _imgDao = new ImgDao_Impl(this);
        }
        return _imgDao;
      }
    }
  }

  @Override
  public RecycleDao getRecycleDao() {
    // Same double-checked creation as getCompareGroupDao.
    if (_recycleDao != null) {
      return _recycleDao;
    } else {
      synchronized(this) {
        if(_recycleDao == null) {
          _recycleDao = new RecycleDao_Impl(this);
        }
        return _recycleDao;
      }
    }
  }

  @Override
  public CategoryDao getCategoryDao() {
    // Same double-checked creation as getCompareGroupDao.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }
}
