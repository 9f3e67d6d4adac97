/*
 * Implements the ImgDao queries on easy_img through a few shared helpers: __bindArgs binds
 * arguments by position, __queryImages maps rows to ImageEntity, and __queryImage, __queryStrings
 * and __queryInt narrow a query to one row, a column of strings or a count. Inserts and updates go
 * through Room adapters that share __bind for parameters 1 to 40, and the three path statements
 * run through __execute. Each public method first asserts it is not inside a suspending
 * transaction, and each statement or query is released in a finally block so it can be reused.
 */
package com.dl.easyPhoto.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dl.easyPhoto.database.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for easy_img. Writes run in their own transaction like the other DAOs. Every read is a
 * "select *" mapped by one converter: lists come back empty rather than null, counts 0 and single
 * rows null when nothing matches. is_deleted = 1 marks a row in the recycle bin, so the live
 * queries ask for is_deleted = 0. The album and header queries take photos only (is_video = 0),
 * because videos of a camera folder share its category and have their own screen.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImgDao_Impl implements ImgDao {
  // beginTransaction on this database nests inside a transaction a caller already holds, so a
  // caller can group several of these writes into one.
  private final RoomDatabase __db;

  // Compiles its INSERT once and rebinds it for each entity.
  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  // Matches rows by img_id alone, so an entity whose id is 0 or not in the table updates nothing.
  private final EntityDeletionOrUpdateAdapter<ImageEntity> __updateAdapterOfImageEntity;

  // A SharedSQLiteStatement compiles its SQL once and lends out the same statement, so each
  // acquire must be paired with a release, as __execute does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteImg;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSimilarImg;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRepeatImg;

  public ImgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      @Override
      public String createQuery() {
        // Forty placeholders in field order. An id of 0 becomes NULL so SQLite assigns one; a
        // nonzero id replaces that row, which the video move relies on when it re-inserts an
        // entity under its old id.
        return "INSERT OR REPLACE INTO `easy_img` (`img_id`,`category_id`,`platform`,`device_code`,`user_id`,`img_name`,`device_img_id`,`img_path`,`img_size`,`img_created_date_time`,`img_last_updated_date_time`,`img_last_access_date_time`,`is_cover_icon`,`is_similar`,`is_repeat`,`is_screen_shot`,`is_video`,`lng`,`lat`,`country`,`province`,`city`,`county`,`address`,`to_address_status`,`sorting_status`,`is_favorite`,`favorite_date_time`,`device_to_app_date_time`,`app_to_device_status`,`app_to_device_date_time`,`display_order`,`action_type`,`description`,`created_date_time`,`last_updated_date_time`,`is_deleted`,`video_duration`,`img_token_year`,`img_token_month`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfImageEntity = new EntityDeletionOrUpdateAdapter<ImageEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order as the insert, plus parameter 41 for the key.
        return "UPDATE OR ABORT `easy_img` SET `img_id` = ?,`category_id` = ?,`platform` = ?,`device_code` = ?,`user_id` = ?,`img_name` = ?,`device_img_id` = ?,`img_path` = ?,`img_size` = ?,`img_created_date_time` = ?,`img_last_updated_date_time` = ?,`img_last_access_date_time` = ?,`is_cover_icon` = ?,`is_similar` = ?,`is_repeat` = ?,`is_screen_shot` = ?,`is_video` = ?,`lng` = ?,`lat` = ?,`country` = ?,`province` = ?,`city` = ?,`county` = ?,`address` = ?,`to_address_status` = ?,`sorting_status` = ?,`is_favorite` = ?,`favorite_date_time` = ?,`device_to_app_date_time` = ?,`app_to_device_status` = ?,`app_to_device_date_time` = ?,`display_order` = ?,`action_type` = ?,`description` = ?,`created_date_time` = ?,`last_updated_date_time` = ?,`is_deleted` = ?,`video_duration` = ?,`img_token_year` = ?,`img_token_month` = ? WHERE `img_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        __bind(stmt, value);
        // Parameter 41 is the WHERE key; img_id is also bound at 1, so the key is set to its own
        // value.
        stmt.bindLong(41, value.getImg_id());
      }
    };
    this.__preparedStmtOfDeleteImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright rather than setting is_deleted, and every row with this path
        // goes, since img_path has no unique constraint.
        return "delete from easy_img where img_path = ?";
      }
    };
    // Run for the one image left in a dissolved group, so it may be grouped again by a later scan.
    this.__preparedStmtOfUpdateSimilarImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update easy_img set is_similar = 0 where img_path = ?";
      }
    };
    this.__preparedStmtOfUpdateRepeatImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the repeat flag on every row with this path.
        return "update easy_img set is_repeat = 0 where img_path = ?";
      }
    };
  }

  // Parameters 1 to 40 follow the column list of the insert and of the update one to one.
  private static void __bind(SupportSQLiteStatement stmt, ImageEntity value) {
    // Primitive fields bind directly; each nullable String binds NULL when null, because
    // bindString does not accept null.
    stmt.bindLong(1, value.getImg_id());
    stmt.bindLong(2, value.getCategory_id());
    if (value.getPlatform() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getPlatform());
    }
    if (value.getDevice_code() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDevice_code());
    }
    if (value.getUser_id() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getUser_id());
    }
    if (value.getImg_name() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getImg_name());
    }
    if (value.getDevice_img_id() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getDevice_img_id());
    }
    if (value.getImg_path() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getImg_path());
    }
    stmt.bindLong(9, value.getImg_size());
    stmt.bindLong(10, value.getImg_created_date_time());
    stmt.bindLong(11, value.getImg_last_updated_date_time());
    stmt.bindLong(12, value.getImg_last_access_date_time());
    stmt.bindLong(13, value.getIs_cover_icon());
    stmt.bindLong(14, value.getIs_similar());
    stmt.bindLong(15, value.getIs_repeat());
    stmt.bindLong(16, value.getIs_screen_shot());
    stmt.bindLong(17, value.getIs_video());
    // lng and lat are doubles and bind as REAL into NOT NULL columns.
    stmt.bindDouble(18, value.getLng());
    stmt.bindDouble(19, value.getLat());
    if (value.getCountry() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.getCountry());
    }
    if (value.getProvince() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, value.getProvince());
    }
    if (value.getCity() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.getCity());
    }
    if (value.getCounty() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, value.getCounty());
    }
    if (value.getAddress() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, value.getAddress());
    }
    stmt.bindLong(25, value.getTo_address_status());
    stmt.bindLong(26, value.getSorting_status());
    stmt.bindLong(27, value.getIs_favorite());
    stmt.bindLong(28, value.getFavorite_date_time());
    stmt.bindLong(29, value.getDevice_to_app_date_time());
    stmt.bindLong(30, value.getApp_to_device_status());
    stmt.bindLong(31, value.getApp_to_device_date_time());
    stmt.bindLong(32, value.getDisplay_order());
    stmt.bindLong(33, value.getAction_type());
    if (value.getDescription() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, value.getDescription());
    }
    stmt.bindLong(35, value.getCreated_date_time());
    stmt.bindLong(36, value.getLast_updated_date_time());
    stmt.bindLong(37, value.getIs_deleted());
    if (value.getVideo_duration() == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, value.getVideo_duration());
    }
    if (value.getImg_token_year() == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindString(39, value.getImg_token_year());
    }
    if (value.getImg_token_month() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, value.getImg_token_month());
    }
  }

  @Override
  public void insertImg(final ImageEntity... imageEntity) {
    // Throws when called from inside a suspending transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction; if one insert throws, endTransaction without
      // setTransactionSuccessful rolls back the whole batch.
      __insertionAdapterOfImageEntity.insert(imageEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The callers pass MediaStore's _id and display name, the scan's duplicate key, in that order.
   * Rows in the bin count as existing, so a rescan does not add them again.
   */
  @Override
  public ImageEntity isImgExist(final String device_img_id, final String img_name) {
    // limit 1 returns a single row even if the pair repeats; with no order by, which row is not
    // fixed.
    return __queryImage("select * from easy_img where device_img_id = ? and img_name = ? limit 1", device_img_id, img_name);
  }

  @Override
  public void updateImages(final List<ImageEntity> imageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its img_id and the whole list commits or rolls back together; an
      // empty list changes nothing.
      __updateAdapterOfImageEntity.handleMultiple(imageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImg(final ImageEntity imageEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity not in the table matches no row and is skipped without an error.
      __updateAdapterOfImageEntity.handle(imageEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImg(final String imgPath) {
    __execute(__preparedStmtOfDeleteImg, imgPath);
  }

  // Photos and videos alike, the latest favourite first.
  @Override
  public List<ImageEntity> getAllCollect() {
    return __queryImages("select * from easy_img where is_favorite = 1 and is_deleted = 0 order by favorite_date_time desc");
  }

  @Override
  public List<ImageEntity> loadAllImgByTime() {
    // Every live row, videos included, newest capture first.
    return __queryImages("select * from easy_img where is_deleted = 0 order by img_created_date_time desc");
  }

  @Override
  public ImageEntity getImgByDevice_Img_Id(final String device_img_id) {
    // Matches on device_img_id alone and includes rows in the bin; a repeated id returns an
    // unspecified one of them.
    return __queryImage("select * from easy_img where device_img_id = ? limit 1", device_img_id);
  }

  // The String id is compared with the INTEGER key, which SQLite converts by column affinity.
  @Override
  public ImageEntity getImgById(final String img_id) {
    // A non-numeric string stays text and matches no row, so the result is null.
    return __queryImage("select * from easy_img where img_id = ?", img_id);
  }

  // The five recycle bin orders (sort codes 3, 4, 1, 2 and 0 of RecycleActivity).
  @Override
  public List<ImageEntity> loadAllDeleteTimeN2oImg() {
    // Binned rows only; each of the five orders has one sort key, so ties come back in no set
    // order.
    return __queryImages("select * from easy_img where is_deleted = 1 order by img_created_date_time desc");
  }

  @Override
  public List<ImageEntity> loadAllDeleteTimeO2nImg() {
    return __queryImages("select * from easy_img where is_deleted = 1 order by img_created_date_time asc");
  }

  @Override
  public List<ImageEntity> loadAllDeleteSizeB2sImg() {
    // Biggest file first by img_size.
    return __queryImages("select * from easy_img where is_deleted = 1 order by img_size desc");
  }

  @Override
  public List<ImageEntity> loadAllDeleteSizeS2bImg() {
    return __queryImages("select * from easy_img where is_deleted = 1 order by img_size asc");
  }

  // The clean-up screens stamp the deletion time into img_last_access_date_time.
  @Override
  public List<ImageEntity> loadAllDeleteTimeImg() {
    return __queryImages("select * from easy_img where is_deleted = 1 order by img_last_access_date_time desc");
  }

  @Override
  public int getAllDeleteImg() {
    // Videos included, so the count equals the length of each of the five lists above.
    return __queryInt("select count(*) from easy_img where is_deleted = 1");
  }

  /**
   * The caller passes the screenshot album's id, whose images are left out. Live photos not yet
   * in a similar or repeat group come oldest first, because the scan windows them by creation
   * time.
   */
  @Override
  public List<ImageEntity> loadAllUnCheckSimilarImgByTime(final int screenshot_category_id) {
    // An id that no album has leaves nothing out.
    return __queryImages("select * from easy_img where category_id != ? and is_video = 0 and is_deleted = 0 and is_similar = 0 and is_repeat = 0 order by img_created_date_time asc", screenshot_category_id);
  }

  @Override
  public void updateSimilarImg(final String imgPath) {
    __execute(__preparedStmtOfUpdateSimilarImg, imgPath);
  }

  @Override
  public void updateRepeatImg(final String imgPath) {
    __execute(__preparedStmtOfUpdateRepeatImg, imgPath);
  }

  @Override
  public List<ImageEntity> getAllCameraClearUpImg(final int category_id) {
    // Sorted-out live rows of the album, videos included and in no set order; getClearUpCameraSize
    // counts the same rows.
    return __queryImages("select * from easy_img where category_id = ? and sorting_status = 1 and is_deleted = 0", category_id);
  }

  // Newest first. The grid and the card pager load this same list, so a grid position is a pager
  // index.
  @Override
  public List<ImageEntity> getCategoryImg(final int category_id) {
    return __queryImages("select * from easy_img where category_id = ? and is_video = 0 and is_deleted = 0 order by img_created_date_time desc", category_id);
  }

  @Override
  public List<ImageEntity> getAllUnClearUpImg() {
    // Unsorted live rows of every album and both media types, in no set order.
    return __queryImages("select * from easy_img where sorting_status = 0 and is_deleted = 0");
  }

  @Override
  public List<ImageEntity> getTopImg(final int category_id) {
    // Same filters and order as getCategoryImg cut to three, so these are that list's first three
    // items.
    return __queryImages("select * from easy_img where category_id = ? and is_video = 0 and is_deleted = 0 order by img_created_date_time desc limit 3", category_id);
  }

  // The callers pass a district, a year and a month ("MM").
  @Override
  public int getImgByMonth(final String county, final String year, final String month) {
    // Counts videos too, unlike the un-city month count, so it equals the number of rows with that
    // month in getImgByYear's list, e.g. 5 rows with month "03" there give 5 here.
    return __queryInt("select count(*) from easy_img where county = ? and img_token_year = ? and img_token_month = ? and is_deleted = 0", county, year, month);
  }

  @Override
  public List<ImageEntity> getAllProvinceImg(final String province_name) {
    // Videos included, in no set order.
    return __queryImages("select * from easy_img where province = ? and is_deleted = 0", province_name);
  }

  // District first, then year. Newest first, so each month's photos are contiguous.
  @Override
  public List<ImageEntity> getImgByYear(final String county, final String year) {
    return __queryImages("select * from easy_img where county = ? and img_token_year = ? and is_deleted = 0 order by img_created_date_time desc", county, year);
  }

  // The un-city queries take the photos that have no city yet.
  @Override
  public int getUnCityImgByMonth(final String year_name, final String month_name) {
    // The same filters as getUnCityImgByYear plus the month, so it counts that month's rows in
    // that list.
    return __queryInt("select count(*) from easy_img where city is null and img_token_year = ? and img_token_month = ? and is_video = 0 and is_deleted = 0", year_name, month_name);
  }

  @Override
  public List<ImageEntity> getUnCityImgByYear(final String year_name) {
    return __queryImages("select * from easy_img where city is null and img_token_year = ? and is_video = 0 and is_deleted = 0 order by img_created_date_time desc", year_name);
  }

  // Photos whose address was never looked up; the lookup sets to_address_status to 1.
  @Override
  public List<ImageEntity> getAllUnCityImg() {
    // Selects by to_address_status, not by city, so a photo with status 1 is left out here even if
    // its city is still null.
    return __queryImages("select * from easy_img where to_address_status = 0 and is_video = 0 and is_deleted = 0");
  }

  @Override
  public List<ImageEntity> getAllCityImg() {
    // Videos included, in no set order.
    return __queryImages("select * from easy_img where city is not null and is_deleted = 0");
  }

  // The caller passes a district. Same filter as getAllDistrict, so every district it lists has a
  // photo here.
  @Override
  public List<ImageEntity> getAllDistrictImg(final String county) {
    return __queryImages("select * from easy_img where county = ? and is_deleted = 0 order by img_created_date_time desc", county);
  }

  @Override
  public List<String> getAllCity() {
    // Distinct cities in no set order; the is not null filter keeps null out of the list.
    return __queryStrings("select distinct city from easy_img where city is not null and is_deleted = 0");
  }

  // The caller passes a city.
  @Override
  public List<String> getAllDistrict(final String city) {
    // Distinct districts of one city, never null, in no set order.
    return __queryStrings("select distinct county from easy_img where city = ? and county is not null and is_deleted = 0", city);
  }

  // District first, then year.
  @Override
  public int getImgYearCount(final String county, final String year) {
    // Same filters as getImgByYear, so it equals getImgByYear(county, year).size().
    return __queryInt("select count(*) from easy_img where county = ? and img_token_year = ? and is_deleted = 0", county, year);
  }

  // The caller passes a year.
  @Override
  public int getUnCityImgYearCount(final String year) {
    // Same filters as getUnCityImgByYear, so it equals getUnCityImgByYear(year).size().
    return __queryInt("select count(*) from easy_img where city is null and img_token_year = ? and is_video = 0 and is_deleted = 0", year);
  }

  // Years newest first; tab 0 is the one a non-VIP user may open.
  @Override
  public List<String> getUnCityImgYear() {
    // Years sort as text, which matches numeric order while every value has four digits ("yyyy").
    return __queryStrings("select distinct img_token_year from easy_img where city is null and is_video = 0 and is_deleted = 0 order by img_token_year desc");
  }

  // The caller passes a district.
  @Override
  public List<String> getImgYearByDistrict(final String county) {
    // Newest year first, by the same text order; videos included.
    return __queryStrings("select distinct img_token_year from easy_img where county = ? and is_deleted = 0 order by img_token_year desc", county);
  }

  @Override
  public int getAllSimilarSize() {
    // Counts photos and videos flagged similar and still live.
    return __queryInt("select count(*) from easy_img where is_similar = 1 and is_deleted = 0");
  }

  // Equals getAllVideo().size().
  @Override
  public int getAllVideoSize() {
    return __queryInt("select count(*) from easy_img where is_video = 1 and is_deleted = 0");
  }

  @Override
  public int getAllRepeatSize() {
    // Counts photos and videos flagged repeat and still live.
    return __queryInt("select count(*) from easy_img where is_repeat = 1 and is_deleted = 0");
  }

  // Equals getCategoryImg(category_id).size(); a 0 keeps the album from opening.
  @Override
  public int getCategorySize(final int category_id) {
    return __queryInt("select count(*) from easy_img where category_id = ? and is_video = 0 and is_deleted = 0", category_id);
  }

  /**
   * The home progress "X/Y" with Y = getTotalSize() and the camera album's id passed here: the
   * live photos no longer waiting in that album. So X never exceeds Y and equals it once the
   * album is sorted out.
   */
  @Override
  public int getClearUpSize(final int category_id) {
    // E.g. 100 live photos with 30 of them in the camera album give 70 here against 100 from
    // getTotalSize.
    return __queryInt("select count(*) from easy_img where category_id != ? and is_video = 0 and is_deleted = 0", category_id);
  }

  @Override
  public int getClearUpCameraSize(final int category_id) {
    // Sorted-out live rows of the album, videos included; equals
    // getAllCameraClearUpImg(category_id).size().
    return __queryInt("select count(*) from easy_img where category_id = ? and sorting_status = 1 and is_deleted = 0", category_id);
  }

  @Override
  public int getTotalCameraSize(final int category_id) {
    // Same filters as getCategorySize, so the two always agree for the same id.
    return __queryInt("select count(*) from easy_img where category_id = ? and is_video = 0 and is_deleted = 0", category_id);
  }

  @Override
  public int getAllScreenShotSize() {
    // Counts on the flag alone, whatever the album or media type.
    return __queryInt("select count(*) from easy_img where is_screen_shot = 1 and is_deleted = 0");
  }

  // Live photos; the init call reports it as the image quantity.
  @Override
  public int getTotalSize() {
    return __queryInt("select count(*) from easy_img where is_video = 0 and is_deleted = 0");
  }

  // Every row of the album, the bin's included, since the album is being deleted for good.
  @Override
  public List<String> getCategoryImgPath(final int category_id) {
    return __queryStrings("select img_path from easy_img where category_id = ?", category_id);
  }

  // The first photo getCategoryImg lists, or null.
  @Override
  public String getCategoryCover(final int category_id) {
    // limit 1 keeps the read to a single path; the list is empty when the album has no live photo.
    final List<String> _paths = __queryStrings("select img_path from easy_img where category_id = ? and is_video = 0 and is_deleted = 0 order by img_created_date_time desc limit 1", category_id);
    return _paths.isEmpty() ? null : _paths.get(0);
  }

  // The video grid and the video pager load this same list, so a grid position is a pager index.
  @Override
  public List<ImageEntity> getAllVideo() {
    return __queryImages("select * from easy_img where is_video = 1 and is_deleted = 0 order by img_created_date_time desc");
  }

  // Binds each argument in order: an int with bindLong, a String with bindString, null as NULL.
  private static void __bindArgs(final SupportSQLiteProgram _statement, final Object... _args) {
    // Placeholders are 1-based, hence _i + 1; only Integer, String and null are expected, and any
    // other type throws ClassCastException at the String cast.
    for (int _i = 0; _i < _args.length; _i++) {
      if (_args[_i] == null) {
        _statement.bindNull(_i + 1);
      } else if (_args[_i] instanceof Integer) {
        _statement.bindLong(_i + 1, (Integer) _args[_i]);
      } else {
        _statement.bindString(_i + 1, (String) _args[_i]);
      }
    }
  }

  // Runs one of the shared path statements in a transaction and hands the statement back after.
  private void __execute(final SharedSQLiteStatement _shared, final String imgPath) {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the shared compiled statement; release in finally returns it even when the
    // update throws.
    final SupportSQLiteStatement _stmt = _shared.acquire();
    __bindArgs(_stmt, imgPath);
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so a path that matches no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  private Cursor __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // With no copy and no cancellation signal, the live cursor is returned and the caller must
    // close it, as the query helpers do in finally.
    return DBUtil.query(__db, _statement, false, null);
  }

  private ImageEntity __queryImage(final String _sql, final Object... _args) {
    final List<ImageEntity> _result = __queryImages(_sql, _args);
    // Keeps the first row only; for getImgById the key is unique, so at most one row exists.
    return _result.isEmpty() ? null : _result.get(0);
  }

  // The one cursor-to-ImageEntity converter; column indexes are resolved once per query.
  private List<ImageEntity> __queryImages(final String _sql, final Object... _args) {
    // The argument count sizes the bind slots and must equal the number of ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    __bindArgs(_statement, _args);
    final Cursor _cursor = __query(_statement);
    try {
      // A missing column throws IllegalArgumentException, so every SQL passed here must select all
      // columns.
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "img_name");
      final int _cursorIndexOfDeviceImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_img_id");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfImgSize = CursorUtil.getColumnIndexOrThrow(_cursor, "img_size");
      final int _cursorIndexOfImgCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "img_created_date_time");
      final int _cursorIndexOfImgLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "img_last_updated_date_time");
      final int _cursorIndexOfImgLastAccessDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "img_last_access_date_time");
      final int _cursorIndexOfIsCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cover_icon");
      final int _cursorIndexOfIsSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_similar");
      final int _cursorIndexOfIsRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_repeat");
      final int _cursorIndexOfIsScreenShot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_screen_shot");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfToAddressStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "to_address_status");
      final int _cursorIndexOfSortingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_status");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfFavoriteDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_date_time");
      final int _cursorIndexOfDeviceToAppDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_to_app_date_time");
      final int _cursorIndexOfAppToDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_status");
      final int _cursorIndexOfAppToDeviceDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "app_to_device_date_time");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
      final int _cursorIndexOfLastUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated_date_time");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfImgTokenYear = CursorUtil.getColumnIndexOrThrow(_cursor, "img_token_year");
      final int _cursorIndexOfImgTokenMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "img_token_month");
      // getCount sizes the list up front; the cursor is read forward once.
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item = new ImageEntity();
        // Primitive columns are NOT NULL, so they are read without a null check.
        _item.setImg_id(_cursor.getInt(_cursorIndexOfImgId));
        _item.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
        // Nullable TEXT columns test isNull first so a SQL NULL becomes a Java null.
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
        if (_cursor.isNull(_cursorIndexOfImgName)) {
          _item.setImg_name(null);
        } else {
          _item.setImg_name(_cursor.getString(_cursorIndexOfImgName));
        }
        if (_cursor.isNull(_cursorIndexOfDeviceImgId)) {
          _item.setDevice_img_id(null);
        } else {
          _item.setDevice_img_id(_cursor.getString(_cursorIndexOfDeviceImgId));
        }
        if (_cursor.isNull(_cursorIndexOfImgPath)) {
          _item.setImg_path(null);
        } else {
          _item.setImg_path(_cursor.getString(_cursorIndexOfImgPath));
        }
        _item.setImg_size(_cursor.getLong(_cursorIndexOfImgSize));
        _item.setImg_created_date_time(_cursor.getLong(_cursorIndexOfImgCreatedDateTime));
        _item.setImg_last_updated_date_time(_cursor.getLong(_cursorIndexOfImgLastUpdatedDateTime));
        _item.setImg_last_access_date_time(_cursor.getLong(_cursorIndexOfImgLastAccessDateTime));
        _item.setIs_cover_icon(_cursor.getInt(_cursorIndexOfIsCoverIcon));
        _item.setIs_similar(_cursor.getInt(_cursorIndexOfIsSimilar));
        _item.setIs_repeat(_cursor.getInt(_cursorIndexOfIsRepeat));
        _item.setIs_screen_shot(_cursor.getInt(_cursorIndexOfIsScreenShot));
        _item.setIs_video(_cursor.getInt(_cursorIndexOfIsVideo));
        _item.setLng(_cursor.getDouble(_cursorIndexOfLng));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _item.setCountry(null);
        } else {
          _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        }
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _item.setProvince(null);
        } else {
          _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _item.setCity(null);
        } else {
          _item.setCity(_cursor.getString(_cursorIndexOfCity));
        }
        if (_cursor.isNull(_cursorIndexOfCounty)) {
          _item.setCounty(null);
        } else {
          _item.setCounty(_cursor.getString(_cursorIndexOfCounty));
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.setAddress(null);
        } else {
          _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        }
        _item.setTo_address_status(_cursor.getInt(_cursorIndexOfToAddressStatus));
        _item.setSorting_status(_cursor.getInt(_cursorIndexOfSortingStatus));
        _item.setIs_favorite(_cursor.getInt(_cursorIndexOfIsFavorite));
        _item.setFavorite_date_time(_cursor.getLong(_cursorIndexOfFavoriteDateTime));
        _item.setDevice_to_app_date_time(_cursor.getLong(_cursorIndexOfDeviceToAppDateTime));
        _item.setApp_to_device_status(_cursor.getInt(_cursorIndexOfAppToDeviceStatus));
        _item.setApp_to_device_date_time(_cursor.getLong(_cursorIndexOfAppToDeviceDateTime));
        _item.setDisplay_order(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setAction_type(_cursor.getInt(_cursorIndexOfActionType));
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        _item.setCreated_date_time(_cursor.getLong(_cursorIndexOfCreatedDateTime));
        _item.setLast_updated_date_time(_cursor.getLong(_cursorIndexOfLastUpdatedDateTime));
        _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _item.setVideo_duration(null);
        } else {
          _item.setVideo_duration(_cursor.getString(_cursorIndexOfVideoDuration));
        }
        if (_cursor.isNull(_cursorIndexOfImgTokenYear)) {
          _item.setImg_token_year(null);
        } else {
          _item.setImg_token_year(_cursor.getString(_cursorIndexOfImgTokenYear));
        }
        if (_cursor.isNull(_cursorIndexOfImgTokenMonth)) {
          _item.setImg_token_month(null);
        } else {
          _item.setImg_token_month(_cursor.getString(_cursorIndexOfImgTokenMonth));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping throws, so the
      // query can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  // First column of each row; a NULL stays null.
  private List<String> __queryStrings(final String _sql, final Object... _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    __bindArgs(_statement, _args);
    final Cursor _cursor = __query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Reads column 0 only, so a query passed here must select the wanted value first.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A count; 0 when the query yields no row.
  private int __queryInt(final String _sql, final Object... _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    __bindArgs(_statement, _args);
    final Cursor _cursor = __query(_statement);
    try {
      // count(*) always yields one row, so the 0 fallback applies only to an empty result.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because all fields are primitives or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
