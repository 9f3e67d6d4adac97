/*
 * Implements CompareGroupDao with Room's adapters over the easy_compare_group table. Both adapters
 * are built once in the constructor and reused. Inserts and deletes each run in their own
 * transaction, which commits only if the adapter call returns. The two list queries read rows with
 * is_deleted 0 and a fixed category_type through a pooled query, and map each cursor row onto a
 * new CompareGroupEntity.
 */
package com.dl.easyPhoto.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dl.easyPhoto.database.entity.CompareGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompareGroupDao_Impl implements CompareGroupDao {
  // The database every statement runs against; it also owns the transaction calls used below.
  private final RoomDatabase __db;

  // Reuses one compiled INSERT, binding each entity's ten fields onto it.
  private final EntityInsertionAdapter<CompareGroupEntity> __insertionAdapterOfCompareGroupEntity;

  // Deletes by compare_group_id alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<CompareGroupEntity> __deletionAdapterOfCompareGroupEntity;

  public CompareGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompareGroupEntity = new EntityInsertionAdapter<CompareGroupEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved entity does not write 0 into
        // compare_group_id. OR REPLACE means a conflicting row, such as one with the same nonzero
        // id, is removed and replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `easy_compare_group` (`compare_group_id`,`category_type`,`category_id`,`group_name`,`include_img_count`,`display_order`,`sorting_status`,`created_date_time`,`last_updated_date_time`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompareGroupEntity value) {
        // Indices are 1-based and follow the column order in the query above, so a column added
        // there must be bound at the matching position here.
        stmt.bindLong(1, value.getCompare_group_id());
        stmt.bindLong(2, value.getCategory_type());
        stmt.bindLong(3, value.getCategory_id());
        // A null name is bound as SQL NULL explicitly rather than passed to bindString.
        if (value.getGroup_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroup_name());
        }
        stmt.bindLong(5, value.getInclude_img_count());
        stmt.bindLong(6, value.getDisplay_order());
        stmt.bindLong(7, value.getSorting_status());
        // Timestamps are bound as full longs, while the int fields widen to long without loss.
        stmt.bindLong(8, value.getCreated_date_time());
        stmt.bindLong(9, value.getLast_updated_date_time());
        stmt.bindLong(10, value.getIs_deleted());
      }
    };
    this.__deletionAdapterOfCompareGroupEntity = new EntityDeletionOrUpdateAdapter<CompareGroupEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `easy_compare_group` WHERE `compare_group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompareGroupEntity value) {
        // Only the id is bound; if no row has it, the delete changes nothing and no error is
        // raised.
        stmt.bindLong(1, value.getCompare_group_id());
      }
    };
  }

  @Override
  public long insertCompareGroup(final CompareGroupEntity compareGroupEntity) {
    // Room's guard against this blocking call running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row as a long.
      final long _result = __insertionAdapterOfCompareGroupEntity.insertAndReturnId(compareGroupEntity);
      // Marked successful only after the insert returns; if it throws, endTransaction in the
      // finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroup(final CompareGroupEntity compareGroupEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count the adapter returns is dropped, so callers cannot tell whether a
      // row matched.
      __deletionAdapterOfCompareGroupEntity.handle(compareGroupEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CompareGroupEntity> getAllSimilarGroups() {
    // Filters in SQL for category_type 1 and is_deleted 0; getAllRepeatGroups differs only in
    // asking for 3.
    final String _sql = "select * from easy_compare_group where category_type = 1 and is_deleted = 0";
    // A pooled statement with no arguments; it must be released in the finally block below so the
    // pool entry is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false skips copying the cursor and the null passes no cancellation signal, so rows are
    // read straight from the open cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name because select * gives no order the code can rely on; a missing
      // column throws here, before any row is read.
      final int _cursorIndexOfCompareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "compare_group_id");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfSortingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_status");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // Sized to the row count up front; an empty result yields an empty list, never null.
      final List<CompareGroupEntity> _result = new ArrayList<CompareGroupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CompareGroupEntity _item;
        _item = new CompareGroupEntity();
        final int _tmpCompare_group_id;
        // Ids, type, counts and flags are read as int; only the two timestamps below use getLong.
        _tmpCompare_group_id = _cursor.getInt(_cursorIndexOfCompareGroupId);
        _item.setCompare_group_id(_tmpCompare_group_id);
        final int _tmpCategory_type;
        _tmpCategory_type = _cursor.getInt(_cursorIndexOfCategoryType);
        _item.setCategory_type(_tmpCategory_type);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpGroup_name;
        // Checked first because group_name may hold NULL, which maps to a null name on the entity.
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroup_name = null;
        } else {
          _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroup_name(_tmpGroup_name);
        final int _tmpInclude_img_count;
        _tmpInclude_img_count = _cursor.getInt(_cursorIndexOfIncludeImgCount);
        _item.setInclude_img_count(_tmpInclude_img_count);
        final int _tmpDisplay_order;
        _tmpDisplay_order = _cursor.getInt(_cursorIndexOfDisplayOrder);
        _item.setDisplay_order(_tmpDisplay_order);
        final int _tmpSorting_status;
        _tmpSorting_status = _cursor.getInt(_cursorIndexOfSortingStatus);
        _item.setSorting_status(_tmpSorting_status);
        final long _tmpCreated_date_time;
        _tmpCreated_date_time = _cursor.getLong(_cursorIndexOfCreatedDateTime);
        _item.setCreated_date_time(_tmpCreated_date_time);
        final long _tmpLast_updated_date_time;
        _tmpLast_updated_date_time = _cursor.getLong(_cursorIndexOfLastUpdatedDateTime);
        _item.setLast_updated_date_time(_tmpLast_updated_date_time);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIs_deleted(_tmpIs_deleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the statement to the pool, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CompareGroupEntity> getAllRepeatGroups() {
    // Same mapping as getAllSimilarGroups, with category_type 3; both leave out rows whose
    // is_deleted is nonzero.
    final String _sql = "select * from easy_compare_group where category_type = 3 and is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCompareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "compare_group_id");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIncludeImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "include_img_count");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfSortingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_status");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final List<CompareGroupEntity> _result = new ArrayList<CompareGroupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CompareGroupEntity _item;
        _item = new CompareGroupEntity();
        final int _tmpCompare_group_id;
        _tmpCompare_group_id = _cursor.getInt(_cursorIndexOfCompareGroupId);
        _item.setCompare_group_id(_tmpCompare_group_id);
        final int _tmpCategory_type;
        _tmpCategory_type = _cursor.getInt(_cursorIndexOfCategoryType);
        _item.setCategory_type(_tmpCategory_type);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpGroup_name;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroup_name = null;
        } else {
          _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroup_name(_tmpGroup_name);
        final int _tmpInclude_img_count;
        _tmpInclude_img_count = _cursor.getInt(_cursorIndexOfIncludeImgCount);
        _item.setInclude_img_count(_tmpInclude_img_count);
        final int _tmpDisplay_order;
        _tmpDisplay_order = _cursor.getInt(_cursorIndexOfDisplayOrder);
        _item.setDisplay_order(_tmpDisplay_order);
        final int _tmpSorting_status;
        _tmpSorting_status = _cursor.getInt(_cursorIndexOfSortingStatus);
        _item.setSorting_status(_tmpSorting_status);
        final long _tmpCreated_date_time;
        _tmpCreated_date_time = _cursor.getLong(_cursorIndexOfCreatedDateTime);
        _item.setCreated_date_time(_tmpCreated_date_time);
        final long _tmpLast_updated_date_time;
        _tmpLast_updated_date_time = _cursor.getLong(_cursorIndexOfLastUpdatedDateTime);
        _item.setLast_updated_date_time(_tmpLast_updated_date_time);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIs_deleted(_tmpIs_deleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every mapped field is a primitive or a String, which the cursor reads directly
  // without a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
