/*
 * Holds the app's single Room database, opened lazily from the file app_img_db on the first
 * getDatabaseInstance call, and hands out one DAO per table group through its abstract getters.
 * MIGRATION_1_2 is registered on the builder, so a version-1 file gains the video_duration column
 * before any DAO touches it.
 */
package com.dl.easyPhoto.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dl.easyPhoto.database.dao.CategoryDao;
import com.dl.easyPhoto.database.dao.CompareGroupDao;
import com.dl.easyPhoto.database.dao.CompareGroupImgDao;
import com.dl.easyPhoto.database.dao.ImgDao;
import com.dl.easyPhoto.database.dao.RecycleDao;

public abstract class AppDataBase extends RoomDatabase {
    /**
     * Shared by every caller once built. It is read and written only inside the synchronized
     * getter, so two threads racing on the first call still build one instance.
     */
    private static AppDataBase databaseInstance;

    /*
    修改数据表 1，添加字段 2执行这些sql 3 更改数据版本号

     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get NULL in the new column, since this ADD COLUMN gives no default.
            database.execSQL("ALTER TABLE easy_img ADD COLUMN video_duration VARCHAR");
        }
    };

    public static synchronized AppDataBase getDatabaseInstance(Context context) {
        if (databaseInstance == null) {
            // The application context is used so the static field never keeps a caller's Activity
            // alive. allowMainThreadQueries lets the DAOs run on the UI thread, where Room
            // otherwise throws.
            databaseInstance = Room
                    .databaseBuilder(context.getApplicationContext(), AppDataBase.class, DATABASE_NAME)
                    .addMigrations(MIGRATION_1_2)
                    .allowMainThreadQueries()
                    .build();
        }
        return databaseInstance;
    }

    /**
     * A compile-time constant, so using it above its declaration is legal.
     */
    private static final String DATABASE_NAME = "app_img_db";

    public abstract CompareGroupDao getCompareGroupDao();

    public abstract CompareGroupImgDao getCompareGroupImgDao();

    public abstract ImgDao getImgDao();

    public abstract RecycleDao getRecycleDao();

    public abstract CategoryDao getCategoryDao();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public void clearAllTables() {

    }
}
