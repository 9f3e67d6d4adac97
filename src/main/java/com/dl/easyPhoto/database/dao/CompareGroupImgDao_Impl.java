/*
 * Implements CompareGroupImgDao over the easy_compare_group_img table, linking images to compare
 * groups by compare_group_id. Inserts use an adapter that binds nine fields, and deletes reuse one
 * compiled statement keyed by img_path. getSimilarImg reads the non-deleted rows of one group into
 * CompareGroupImgEntity objects. Each write runs in its own transaction, which commits only if the
 * statement finishes.
 */
package com.dl.easyPhoto.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompareGroupImgDao_Impl implements CompareGroupImgDao {
  private final RoomDatabase __db;

  // Binds nine fields in the column order of its INSERT; as with compare groups, an id of 0 is
  // sent as NULL through nullif.
  private final EntityInsertionAdapter<CompareGroupImgEntity> __insertionAdapterOfCompareGroupImgEntity;

  // One compiled DELETE shared across calls; each call acquires it and must release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteImg;

  public CompareGroupImgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompareGroupImgEntity = new EntityInsertionAdapter<CompareGroupImgEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a conflicting row, such as one with the same nonzero
        // compare_group_img_id, instead of failing.
        return "INSERT OR REPLACE INTO `easy_compare_group_img` (`compare_group_img_id`,`compare_group_id`,`img_id`,`img_name`,`img_path`,`display_order`,`sorting_status`,`sorting_result`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompareGroupImgEntity value) {
        stmt.bindLong(1, value.getCompare_group_img_id());
        stmt.bindLong(2, value.getCompare_group_id());
        stmt.bindLong(3, value.getImg_id());
        // Name and path are the only fields checked for null; each is bound as SQL NULL when
        // missing.
        if (value.getImg_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImg_name());
        }
        if (value.getImg_path() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImg_path());
        }
        stmt.bindLong(6, value.getDisplay_order());
        stmt.bindLong(7, value.getSorting_status());
        stmt.bindLong(8, value.getSorting_result());
        stmt.bindLong(9, value.getIs_deleted());
      }
    };
    this.__preparedStmtOfDeleteImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every row with that path, in any group and whatever its is_deleted value, and
        // removes it outright.
        final String _query = "delete from easy_compare_group_img where img_path = ? ";
        return _query;
      }
    };
  }

  @Override
  public long insertCompareGroupImg(final CompareGroupImgEntity compareGroupImgEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCompareGroupImgEntity.insertAndReturnId(compareGroupImgEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImg(final String imgPath) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction opens; the statement stays acquired until the finally block
    // releases it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImg.acquire();
    int _argIndex = 1;
    // A null path binds NULL, and img_path = NULL is never true in SQL, so nothing is deleted.
    if (imgPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imgPath);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the shared statement is not handed to another call
      // while this one still uses it.
      __preparedStmtOfDeleteImg.release(_stmt);
    }
  }

  @Override
  public List<CompareGroupImgEntity> getSimilarImg(final int group_id) {
    // Only rows of the given group whose is_deleted is 0. For group_id 5 that is every non-deleted
    // row with compare_group_id 5, in no set order.
    final String _sql = "select * from easy_compare_group_img where compare_group_id = ? and is_deleted = 0";
    // Sized for one argument, which the next lines bind at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, group_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCompareGroupImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "compare_group_img_id");
      final int _cursorIndexOfCompareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "compare_group_id");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
      final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "img_name");
      // Looked up by name since select * fixes no column order; a missing column throws before the
      // loop starts.
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfSortingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_status");
      final int _cursorIndexOfSortingResult = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_result");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final List<CompareGroupImgEntity> _result = new ArrayList<CompareGroupImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CompareGroupImgEntity _item;
        _item = new CompareGroupImgEntity();
        final int _tmpCompare_group_img_id;
        _tmpCompare_group_img_id = _cursor.getInt(_cursorIndexOfCompareGroupImgId);
        _item.setCompare_group_img_id(_tmpCompare_group_img_id);
        final int _tmpCompare_group_id;
        _tmpCompare_group_id = _cursor.getInt(_cursorIndexOfCompareGroupId);
        _item.setCompare_group_id(_tmpCompare_group_id);
        final int _tmpImg_id;
        _tmpImg_id = _cursor.getInt(_cursorIndexOfImgId);
        _item.setImg_id(_tmpImg_id);
        final String _tmpImg_name;
        // Both text columns are null-checked so stored NULLs come back as null fields.
        if (_cursor.isNull(_cursorIndexOfImgName)) {
          _tmpImg_name = null;
        } else {
          _tmpImg_name = _cursor.getString(_cursorIndexOfImgName);
        }
        _item.setImg_name(_tmpImg_name);
        final String _tmpImg_path;
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _tmpImg_path = null;
        } else {
          _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        }
        _item.setImg_path(_tmpImg_path);
        final int _tmpDisplay_order;
        _tmpDisplay_order = _cursor.getInt(_cursorIndexOfDisplayOrder);
        _item.setDisplay_order(_tmpDisplay_order);
        final int _tmpSorting_status;
        _tmpSorting_status = _cursor.getInt(_cursorIndexOfSortingStatus);
        _item.setSorting_status(_tmpSorting_status);
        final int _tmpSorting_result;
        _tmpSorting_result = _cursor.getInt(_cursorIndexOfSortingResult);
        _item.setSorting_result(_tmpSorting_result);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIs_deleted(_tmpIs_deleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are needed: every field is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
