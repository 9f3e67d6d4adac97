/*
 * Maps CategoryEntity objects to rows of the easy_category table and back, on top of a Room
 * database. Writes go through insert, delete and update adapters plus one shared counter-increment
 * statement, each run inside its own transaction that commits only after the statement succeeds.
 * Reads build a pooled query, run it, copy every column of each row into a new CategoryEntity by
 * column name, then close the cursor and return the query to the pool. Single-row lookups take the
 * first row and fall back to null or 0, list lookups return an empty list when nothing matches,
 * and observeAllCategory re-runs its query whenever the table changes.
 */
package com.dl.easyPhoto.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dl.easyPhoto.database.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method here runs on the calling thread except the LiveData query, so callers must keep to
 * Room's threading rules. Queries on the main thread are rejected unless the database was built to
 * allow them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  // Supplies transactions, cursors and invalidation tracking to every method, and is shared by all
  // the adapters and statements built in the constructor.
  private final RoomDatabase __db;

  // Reused for every insert, so the INSERT text is compiled once and the statement is rebound for
  // each entity.
  private final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity;

  // Deletes match on category_id alone, so the other fields of the entity passed in do not need to
  // be current.
  private final EntityDeletionOrUpdateAdapter<CategoryEntity> __deletionAdapterOfCategoryEntity;

  // Rewrites every column of the row whose category_id matches the entity, binding the same id
  // twice: once as a value and once in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<CategoryEntity> __updateAdapterOfCategoryEntity;

  // Holds the single increment statement used by addCount; it must be acquired before use and
  // released afterwards so later calls can reuse the compiled form.
  private final SharedSQLiteStatement __preparedStmtOfAddCount;

  // Only builds the adapter objects and keeps the database reference; no SQL is run here, and each
  // statement is compiled the first time it is used.
  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new entity with id 0 does not write a
        // literal 0 key. With OR REPLACE, a nonzero id that matches an existing row deletes that
        // row and writes the new one; for example, inserting an entity with id 12 over a stored id
        // 12 leaves one row holding the new values.
        return "INSERT OR REPLACE INTO `easy_category` (`category_id`,`platform`,`device_code`,`user_id`,`category_class`,`category_type`,`category_name`,`category_path`,`category_device_id`,`cover_icon`,`include_img_count`,`has_child`,`layer`,`device_to_app_date_time`,`app_to_device_status`,`app_to_device_date_time`,`description`,`display_order`,`data_source`,`created_date_time`,`last_updated_date_time`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Parameter 1 feeds the nullif above; any value other than 0 is written as given.
        stmt.bindLong(1, value.getCategory_id());
        // Each nullable String field is bound as SQL NULL when missing, because a null is never
        // passed to bindString. The numeric fields below need no check because the getters return
        // primitives.
        if (value.getPlatform() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlatform());
        }
        if (value.getDevice_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_code());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser_id());
        }
        stmt.bindLong(5, value.getCategory_class());
        stmt.bindLong(6, value.getCategory_type());
        if (value.getCategory_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategory_name());
        }
        if (value.getCategory_path() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory_path());
        }
        stmt.bindLong(9, value.getCategory_device_id());
        if (value.getCover_icon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover_icon());
        }
        stmt.bindLong(11, value.getInclude_img_count());
        stmt.bindLong(12, value.getHas_child());
        stmt.bindLong(13, value.getLayer());
        // The four date-time fields are bound as longs, while the other numeric fields are ints
        // widened to long; the read methods use getLong for the same columns.
        stmt.bindLong(14, value.getDevice_to_app_date_time());
        stmt.bindLong(15, value.getApp_to_device_status());
        stmt.bindLong(16, value.getApp_to_device_date_time());
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        stmt.bindLong(18, value.getDisplay_order());
        stmt.bindLong(19, value.getData_source());
        stmt.bindLong(20, value.getCreated_date_time());
        stmt.bindLong(21, value.getLast_updated_date_time());
        // Parameter numbers 1 to 22 must follow the column order in the INSERT text exactly.
        // Adding a column means updating both the column list and this numbering, or values land
        // in the wrong columns.
        stmt.bindLong(22, value.getIs_deleted());
      }
    };
    this.__deletionAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright. The list queries below instead hide rows by filtering on
        // is_deleted, which this statement does not touch.
        return "DELETE FROM `easy_category` WHERE `category_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Only the key is read from the entity; a category_id that matches no row deletes nothing
        // and raises no error.
        stmt.bindLong(1, value.getCategory_id());
      }
    };
    this.__updateAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement and raise an exception, so the
        // enclosing transaction rolls back. category_id is also assigned, but it receives the same
        // value it is matched on.
        return "UPDATE OR ABORT `easy_category` SET `category_id` = ?,`platform` = ?,`device_code` = ?,`user_id` = ?,`category_class` = ?,`category_type` = ?,`category_name` = ?,`category_path` = ?,`category_device_id` = ?,`cover_icon` = ?,`include_img_count` = ?,`has_child` = ?,`layer` = ?,`device_to_app_date_time` = ?,`app_to_device_status` = ?,`app_to_device_date_time` = ?,`description` = ?,`display_order` = ?,`data_source` = ?,`created_date_time` = ?,`last_updated_date_time` = ?,`is_deleted` = ? WHERE `category_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Parameters 1 to 22 repeat the insert binding field for field, so the two bind methods
        // must be changed together.
        stmt.bindLong(1, value.getCategory_id());
        if (value.getPlatform() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlatform());
        }
        if (value.getDevice_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_code());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser_id());
        }
        stmt.bindLong(5, value.getCategory_class());
        stmt.bindLong(6, value.getCategory_type());
        if (value.getCategory_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategory_name());
        }
        if (value.getCategory_path() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory_path());
        }
        stmt.bindLong(9, value.getCategory_device_id());
        if (value.getCover_icon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover_icon());
        }
        stmt.bindLong(11, value.getInclude_img_count());
        stmt.bindLong(12, value.getHas_child());
        stmt.bindLong(13, value.getLayer());
        stmt.bindLong(14, value.getDevice_to_app_date_time());
        stmt.bindLong(15, value.getApp_to_device_status());
        stmt.bindLong(16, value.getApp_to_device_date_time());
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        stmt.bindLong(18, value.getDisplay_order());
        stmt.bindLong(19, value.getData_source());
        stmt.bindLong(20, value.getCreated_date_time());
        stmt.bindLong(21, value.getLast_updated_date_time());
        stmt.bindLong(22, value.getIs_deleted());
        // The 23rd parameter fills the WHERE clause with the entity's current id; for example, an
        // entity with id 7 rewrites only the row whose category_id is 7.
        stmt.bindLong(23, value.getCategory_id());
      }
    };
    this.__preparedStmtOfAddCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds one to include_img_count on every row with the given category_type, not just one
        // row; three rows of that type holding 4, 0 and 9 become 5, 1 and 10.
        final String _query = "update easy_category set include_img_count = include_img_count + 1 where category_type = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertCategory(final CategoryEntity categoryEntity) {
    // Inserts one entity in its own transaction and returns the row id SQLite reports for it,
    // including when OR REPLACE has replaced an existing row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value is kept in a local because it must only be returned after
      // setTransactionSuccessful has marked the work for commit.
      long _result = __insertionAdapterOfCategoryEntity.insertAndReturnId(categoryEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure: if insertAndReturnId throws, the transaction was never
      // marked successful, so ending it rolls the insert back and the exception propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategory(final CategoryEntity... categoryEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same compiled statement is rebound and executed for each entity in array order; a
      // later entity with the same key replaces an earlier one.
      __insertionAdapterOfCategoryEntity.insert(categoryEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCate(final CategoryEntity categoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryEntity.handle(categoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(final CategoryEntity categoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but that count is discarded here, so an entity whose
      // id matches no row is silently ignored.
      __updateAdapterOfCategoryEntity.handle(categoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(final CategoryEntity... categoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryEntity.handleMultiple(categoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addCount(final int type) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must not be kept after release because
    // another caller may rebind it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddCount.acquire();
    int _argIndex = 1;
    // The type is bound before the transaction starts; only executeUpdateDelete runs inside it.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement stays reserved until the commit or
      // rollback has finished.
      __preparedStmtOfAddCount.release(_stmt);
    }
  }

  @Override
  public CategoryEntity isCategoryExist(final String bucket_path) {
    final String _sql = "Select * from easy_category where category_path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as SQL NULL, and "category_path = NULL" is never true in SQL, so a null
    // argument always returns null even if rows with a NULL path exist.
    if (bucket_path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bucket_path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, before any row is read, so the order of columns in the
      // table does not matter. A missing column throws IllegalArgumentException instead of
      // returning misplaced data.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final CategoryEntity _result;
      // Only the first row is read; if several rows share the path, the query has no ORDER BY, so
      // which one comes back is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new CategoryEntity();
        // Android's Cursor.getInt returns 0 for a NULL value, so NULL numeric columns become 0 on
        // the entity rather than failing.
        _result.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _result.setPlatform(null);
        } else {
          _result.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _result.setDevice_code(null);
        } else {
          _result.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUser_id(null);
        } else {
          _result.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _result.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _result.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _result.setCategory_name(null);
        } else {
          _result.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _result.setCategory_path(null);
        } else {
          _result.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _result.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _result.setCover_icon(null);
        } else {
          _result.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _result.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _result.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _result.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _result.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _result.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _result.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.setDescription(null);
        } else {
          _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _result.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _result.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _result.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _result.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _result.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
      } else {
        // No matching row yields null, so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the shared pool. This runs on every
      // path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryEntity> getOtherCategory() {
    // The name test also drops rows whose category_name is NULL, because a comparison with NULL is
    // not true in SQL. A row with type 2, is_deleted 0 and a NULL name is therefore left out.
    final String _sql = "Select * from easy_category where category_type != 5 and category_type != 1 and category_type != 3 and category_type !=7 and is_deleted = 0 and category_name != '相机'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // The list is presized from getCount, which steps the cursor through its rows to count them.
      // When nothing matches, an empty list is returned, never null.
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once and in the order the
      // query returns them; no ORDER BY is applied.
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.setPlatform(null);
        } else {
          _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.setDevice_code(null);
        } else {
          _item.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUser_id(null);
        } else {
          _item.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _item.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _item.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategory_name(null);
        } else {
          _item.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _item.setCategory_path(null);
        } else {
          _item.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _item.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _item.setCover_icon(null);
        } else {
          _item.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _item.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _item.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _item.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        // Each row becomes a new entity, so callers may change the returned objects without
        // affecting one another or the database.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryEntity> getAllOtherCategory() {
    final String _sql = "Select * from easy_category where category_type != 1 and category_type != 3 and category_type !=7 and is_deleted = 0 and category_name != '相机'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // An empty result gives an empty list, never null; the cursor and query are released in the
      // finally block below.
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.setPlatform(null);
        } else {
          _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.setDevice_code(null);
        } else {
          _item.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUser_id(null);
        } else {
          _item.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _item.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _item.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategory_name(null);
        } else {
          _item.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _item.setCategory_path(null);
        } else {
          _item.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _item.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _item.setCover_icon(null);
        } else {
          _item.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _item.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _item.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _item.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryEntity> getAllCategory() {
    final String _sql = "Select * from easy_category where is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // Rows with is_deleted set to any value other than 0, including 1 and NULL, are left out
      // here.
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.setPlatform(null);
        } else {
          _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.setDevice_code(null);
        } else {
          _item.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUser_id(null);
        } else {
          _item.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _item.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _item.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategory_name(null);
        } else {
          _item.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _item.setCategory_path(null);
        } else {
          _item.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _item.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _item.setCover_icon(null);
        } else {
          _item.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _item.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _item.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _item.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryEntity> getDeleteCategory() {
    final String _sql = "Select * from easy_category where is_deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // An empty list means no row is flagged 1; rows removed through deleteCate are gone from the
      // table and cannot appear here.
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.setPlatform(null);
        } else {
          _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.setDevice_code(null);
        } else {
          _item.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUser_id(null);
        } else {
          _item.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _item.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _item.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.setCategory_name(null);
        } else {
          _item.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _item.setCategory_path(null);
        } else {
          _item.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _item.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _item.setCover_icon(null);
        } else {
          _item.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _item.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _item.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _item.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CategoryEntity getScreenshotsCategory() {
    final String _sql = "Select * from easy_category where category_type = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
      final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final CategoryEntity _result;
      // With more than one type-5 row, only the first one the query yields is mapped, and no ORDER
      // BY fixes which one that is.
      if(_cursor.moveToFirst()) {
        _result = new CategoryEntity();
        _result.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _result.setPlatform(null);
        } else {
          _result.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _result.setDevice_code(null);
        } else {
          _result.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUser_id(null);
        } else {
          _result.setUser_id(_cursor.getString(_cursorIndexOfUserId));
        }
        _result.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
        _result.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _result.setCategory_name(null);
        } else {
          _result.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
          _result.setCategory_path(null);
        } else {
          _result.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
        }
        _result.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _result.setCover_icon(null);
        } else {
          _result.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
        }
        _result.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
        _result.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
        _result.setLayer(_cursor.getInt(_cursorIndexOfLayer));
        _result.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _result.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _result.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.setDescription(null);
        } else {
          _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _result.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _result.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
        _result.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _result.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _result.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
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
  public int getSimilarCateId() {
    final String _sql = "select category_id from easy_category where category_type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Column 0 is the only selected column, so it is read by position rather than by name.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 stands for "no such row", so callers cannot tell it apart from a stored id of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRepeatCateId() {
    final String _sql = "select category_id from easy_category where category_type = 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public int getScreenShotCateId() {
    final String _sql = "select category_id from easy_category where category_type = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public int getVideoCateId() {
    final String _sql = "select category_id from easy_category where category_type = 7";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public int getCameraCateId() {
    final String _sql = "select category_id from easy_category where category_name = '相机'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public LiveData<List<CategoryEntity>> observeAllCategory() {
    final String _sql = "Select * from easy_category";
    // The query is acquired once and kept for the life of the LiveData, because call() runs it
    // again on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming easy_category makes any write to that table, including every insert, update, delete
    // and addCount above, invalidate the LiveData and rerun call(). The false argument means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"easy_category"}, false, new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        // Runs each time the LiveData is active and invalidated. Room runs this on its query
        // executor rather than the caller's thread, so there is no main-thread check here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCategoryClass = CursorUtil.getColumnIndexOrThrow(_cursor, "category_class");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "category_path");
          final int _cursorIndexOfCategoryDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_device_id");
          final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
          final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
          final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "has_child");
          final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
          final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
          final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
          final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
          final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
          final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
          final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            _item = new CategoryEntity();
            _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _item.setPlatform(null);
            } else {
              _item.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
            }
            if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
              _item.setDevice_code(null);
            } else {
              _item.setDevice_code(_cursor.getString(_cursorIndexOfDeviceCode));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUser_id(null);
            } else {
              _item.setUser_id(_cursor.getString(_cursorIndexOfUserId));
            }
            _item.setCategory_class(_cursor.getInt(_cursorIndexOfCategoryClass));
            _item.setCategory_type(_cursor.getInt(_cursorIndexOfCategoryType));
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _item.setCategory_name(null);
            } else {
              _item.setCategory_name(_cursor.getString(_cursorIndexOfCategoryName));
            }
            if (_cursor.isNull(_cursorIndexOfCategoryPath)) {
              _item.setCategory_path(null);
            } else {
              _item.setCategory_path(_cursor.getString(_cursorIndexOfCategoryPath));
            }
            _item.setCategory_device_id(_cursor.getInt(_cursorIndexOfCategoryDeviceId));
            if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
              _item.setCover_icon(null);
            } else {
              _item.setCover_icon(_cursor.getString(_cursorIndexOfCoverIcon));
            }
            _item.setInclude_img_count(_cursor.getInt(_cursorIndexOfIncludeImgCount));
            _item.setHas_child(_cursor.getInt(_cursorIndexOfHasChild));
            _item.setLayer(_cursor.getInt(_cursorIndexOfLayer));
            _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
            _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
            _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.setDescription(null);
            } else {
              _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            }
            _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
            _item.setData_source(_cursor.getInt(_cursorIndexOfDataSource));
            _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
            _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
            _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query stays live because the next refresh
          // reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCategorySize() {
    final String _sql = "select count(*) from easy_category where is_deleted = 0 and category_type != 7";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the 0 fallback is reached only if the cursor
      // unexpectedly comes back empty.
      if (_cursor.moveToFirst()) {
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

  // Returns an empty list, meaning no type converters are needed: every entity field maps directly
  // to an integer or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
