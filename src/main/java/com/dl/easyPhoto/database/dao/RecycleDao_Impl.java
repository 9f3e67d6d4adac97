package com.dl.easyPhoto.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dl.easyPhoto.database.entity.RecycleEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for easy_recycle. Only the insert exists; it uses the same nullif(?, 0) rule and
 * per-call transaction as the other DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecycleDao_Impl implements RecycleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecycleEntity> __insertionAdapterOfRecycleEntity;

  public RecycleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecycleEntity = new EntityInsertionAdapter<RecycleEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders. An id of 0 becomes NULL so SQLite assigns one.
        return "INSERT OR REPLACE INTO `easy_recycle` (`recycle_id`,`platform`,`device_code`,`user_id`,`biz_type`,`biz_id`,`created_date_time`,`last_updated_date_time`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecycleEntity value) {
        stmt.bindLong(1, value.getRecycle_id());
        // platform and device_code have no defaults on this entity, so they are often NULL.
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
        stmt.bindLong(5, value.getBiz_type());
        stmt.bindLong(6, value.getBiz_id());
        stmt.bindLong(7, value.getCreated_date_time());
        stmt.bindLong(8, value.getLast_updated_date_time());
        stmt.bindLong(9, value.getIs_deleted());
      }
    };
  }

  @Override
  public void insertRecycle(final RecycleEntity... recycleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction; a failure rolls back the whole call.
      __insertionAdapterOfRecycleEntity.insert(recycleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because all fields are primitives or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
