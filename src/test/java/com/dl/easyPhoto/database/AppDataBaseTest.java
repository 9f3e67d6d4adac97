/*
 * Builds a small media library in the app database through its DAOs and checks what each query
 * method returns. Every test first calls scan(), which opens the shared database instance, inserts
 * five categories and seven rows, and keeps the read-back rows in fields. Tests then change flags
 * on those same objects and write them back with updateImg, so any field set on an object before
 * delete() is stored by delete's update as well. AppFixture.fresh runs before and after every
 * test, and the migration test also calls it mid-test before it edits the file and reopens it.
 */
package com.dl.easyPhoto.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.TimeUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.database.dao.CategoryDao;
import com.dl.easyPhoto.database.dao.ImgDao;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.CompareGroupEntity;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * app_img_db through AppDataBase.getDatabaseInstance, filled the way MainActivity's scan fills it
 * and read through the queries the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {
    private Context context;
    private ImgDao imgDao;
    private CategoryDao categoryDao;
    /**
     * Generated category ids returned by category(). Tests pass them as query arguments:
     * screenshots is the category that loadAllUnCheckSimilarImgByTime is given.
     */
    private int camera, screenshots;
    // camera photos a to d, a screenshot s, a camera video v and a video w of the video folder
    private ImageEntity a, b, c, d, s, v, w;

    @Before
    public void setUp() throws Exception {
        AppFixture.fresh();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppFixture.fresh();
    }

    /**
     * Caches both DAOs from the shared instance. category() and media() use these fields, so
     * open() has to run first. The migration test calls it again after editing the file.
     */
    private void open() {
        AppDataBase db = AppDataBase.getDatabaseInstance(context);
        imgDao = db.getImgDao();
        categoryDao = db.getCategoryDao();
    }

    /**
     * Returns the generated row id narrowed to int. That id later serves as category_id on images
     * and as the argument of the category queries.
     */
    private int category(String name, String path, int type) {
        CategoryEntity category = new CategoryEntity();
        category.setInclude_img_count(1);
        category.setCategory_name(name);
        category.setCategory_path(path);
        category.setCategory_type(type);
        return (int) categoryDao.insertCategory(category);
    }

    // Inserts a row with the fields the scan sets and reads it back by its MediaStore key.
    private ImageEntity media(int categoryId, String name, String date, long size, boolean video) {
        ImageEntity image = new ImageEntity();
        // string2Millis parses with the library's default "yyyy-MM-dd HH:mm:ss" pattern, so the
        // dates in scan() are read as local times.
        long created = TimeUtils.string2Millis(date);
        // The path is always under /sdcard/DCIM, whatever the category, so w.mp4 in the video
        // folder still gets /sdcard/DCIM/w.mp4. deleteImg and getCategoryCover work with this
        // path.
        image.setImg_path("/sdcard/DCIM/" + name);
        image.setCategory_id(categoryId);
        image.setImg_name(name);
        image.setImg_size(size);
        image.setDevice_img_id("id-" + name);
        image.setImg_created_date_time(created);
        if (video) {
            image.setIs_video(1);
            image.setVideo_duration("00:05");
        } else {
            // Only photos get year and month tokens, cut from the formatted date. For example,
            // "2024-05-01 10:00:00" formats to "2024-05", giving year "2024" and month "05".
            // Videos leave both unset.
            String ym = TimeUtils.millis2String(created, "yyyy-MM");
            image.setImg_token_year(ym.substring(0, 4));
            image.setImg_token_month(ym.substring(5, 7));
        }
        imgDao.insertImg(image);
        // The read-back copy carries the generated img_id, which the later updateImg calls need to
        // reach the row.
        return imgDao.isImgExist("id-" + name, name);
    }

    private void scan() {
        open();
        // Category types are 1 and 3 for the similar and repeat entries, 0 for camera, 5 for
        // screenshots and 7 for the video folder. getCameraCateId must return the type-0 row.
        category("dingle_similar", null, 1);
        category("dingle_repeat", null, 3);
        camera = category("相机", "/sdcard/DCIM/Camera", 0);
        screenshots = category("截屏", "/sdcard/Pictures/Screenshots", 5);
        int videoFolder = category("dingle_video", "/sdcard/Movies", 7);
        // Camera ends up with four photos, from 2023-03 to 2024-06, plus the video v. Photo-only
        // queries on it therefore see four rows, and the path query sees five.
        a = media(camera, "a.jpg", "2023-03-10 10:00:00", 10, false);
        b = media(camera, "b.jpg", "2024-05-01 10:00:00", 30, false);
        c = media(camera, "c.jpg", "2024-05-01 10:00:05", 20, false);
        d = media(camera, "d.jpg", "2024-06-01 10:00:00", 40, false);
        s = media(screenshots, "s.png", "2024-05-20 10:00:00", 5, false);
        // media() does not set the screenshot flag, so it is set afterwards and written to the
        // stored row by this update.
        s.setIs_screen_shot(1);
        imgDao.updateImg(s);
        v = media(camera, "v.mp4", "2024-01-01 10:00:00", 50, true);
        w = media(videoFolder, "w.mp4", "2024-07-01 10:00:00", 60, true);
    }

    /**
     * Maps rows to names in query order, so list assertions check the ordering as well as which
     * rows are present.
     */
    private static List<String> names(List<ImageEntity> images) {
        List<String> names = new ArrayList<>();
        for (ImageEntity image : images) names.add(image.getImg_name());
        return names;
    }

    /**
     * Soft delete: the row stays in the table with is_deleted 1, and the access time given here
     * becomes the time it entered the bin.
     */
    private void delete(ImageEntity image, long when) {
        image.setIs_deleted(1);
        image.setImg_last_access_date_time(when);
        imgDao.updateImg(image);
    }

    @Test
    public void scannedMediaFillTheHomeAlbumAndVideoQueries() {
        scan();
        assertEquals(camera, categoryDao.getCameraCateId());
        // the duplicate key is (MediaStore _id, display name), in that order
        assertNull(imgDao.isImgExist("a.jpg", "id-a.jpg"));
        assertEquals(a.getImg_id(), imgDao.getImgById(String.valueOf(a.getImg_id())).getImg_id());
        // Camera photos come newest first and the camera video v is left out. getTopImg keeps the
        // first three rows of that same order.
        assertEquals(Arrays.asList("d.jpg", "c.jpg", "b.jpg", "a.jpg"), names(imgDao.getCategoryImg(camera)));
        assertEquals(Arrays.asList("d.jpg", "c.jpg", "b.jpg"), names(imgDao.getTopImg(camera)));
        assertEquals(4, imgDao.getCategorySize(camera));
        // The cover is the path of the newest photo, d from 2024-06-01.
        assertEquals(d.getImg_path(), imgDao.getCategoryCover(camera));
        assertEquals(5, imgDao.getCategoryImgPath(camera).size());
        // getTotalSize counts the five photos across camera and screenshots, and no videos.
        assertEquals(5, imgDao.getTotalSize());
        assertEquals(1, imgDao.getClearUpSize(camera));
        assertEquals(1, imgDao.getAllScreenShotSize());
        // Videos come from both categories, newest first: w (2024-07-01) before v (2024-01-01).
        assertEquals(Arrays.asList("w.mp4", "v.mp4"), names(imgDao.getAllVideo()));
        assertEquals(2, imgDao.getAllVideoSize());
        assertEquals("00:05", imgDao.getAllVideo().get(0).getVideo_duration());
        // nothing matches: empty lists, 0 and null
        assertTrue(imgDao.getCategoryImg(999).isEmpty());
        assertEquals(0, imgDao.getCategorySize(999));
        assertNull(imgDao.getCategoryCover(999));
        assertNull(imgDao.getImgById("999"));
    }

    @Test
    public void binRowsLeaveLiveQueriesSortFiveWaysAndComeBack() {
        scan();
        delete(b, 300);
        delete(c, 100);
        delete(v, 200);
        // Bin rows drop out of the live queries. Camera keeps d and a, live photos fall to 3 (a, d
        // and s), and w is the only live video left.
        assertEquals(Arrays.asList("d.jpg", "a.jpg"), names(imgDao.getCategoryImg(camera)));
        assertEquals(2, imgDao.getCategorySize(camera));
        assertEquals(3, imgDao.getTotalSize());
        assertEquals(1, imgDao.getAllVideoSize());
        assertEquals(3, imgDao.getAllDeleteImg());
        // By bin time: b (300), v (200), c (100). By size, big to small: v (50), b (30), c (20),
        // and the reverse. By creation time, newest first: c (10:00:05) just ahead of b (10:00:00)
        // on 2024-05-01, then v, and the reverse.
        assertEquals(Arrays.asList("b.jpg", "v.mp4", "c.jpg"), names(imgDao.loadAllDeleteTimeImg()));
        assertEquals(Arrays.asList("v.mp4", "b.jpg", "c.jpg"), names(imgDao.loadAllDeleteSizeB2sImg()));
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "v.mp4"), names(imgDao.loadAllDeleteSizeS2bImg()));
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "v.mp4"), names(imgDao.loadAllDeleteTimeN2oImg()));
        assertEquals(Arrays.asList("v.mp4", "b.jpg", "c.jpg"), names(imgDao.loadAllDeleteTimeO2nImg()));

        // restore as RecycleActivity does, then a hard delete by path
        List<ImageEntity> bin = imgDao.loadAllDeleteTimeImg();
        for (ImageEntity image : bin) image.setIs_deleted(0);
        // Clearing is_deleted on the loaded rows and writing them back in one batch restores all
        // three.
        imgDao.updateImages(bin);
        assertEquals(0, imgDao.getAllDeleteImg());
        assertEquals(4, imgDao.getCategorySize(camera));
        // deleteImg removes the row by path, so it is gone entirely and its key no longer finds
        // it.
        imgDao.deleteImg(a.getImg_path());
        assertEquals(Arrays.asList("d.jpg", "c.jpg", "b.jpg"), names(imgDao.getCategoryImg(camera)));
        assertNull(imgDao.isImgExist("id-a.jpg", "a.jpg"));
    }

    @Test
    public void favouritesNewestFirstWithoutTheBin() {
        scan();
        a.setIs_favorite(1);
        a.setFavorite_date_time(1);
        imgDao.updateImg(a);
        w.setIs_favorite(1);
        w.setFavorite_date_time(2);
        imgDao.updateImg(w);
        b.setIs_favorite(1);
        b.setFavorite_date_time(3);
        // b's favourite fields are stored by delete's update, so b is a favourite sitting in the
        // bin. getAllCollect leaves it out and orders the rest by favorite_date_time descending: w
        // (2) before a (1), video included.
        delete(b, 3);
        assertEquals(Arrays.asList("w.mp4", "a.jpg"), names(imgDao.getAllCollect()));
    }

    @Test
    public void unCheckedSimilarSelectionAndGroupCounts() {
        scan();
        // screenshots, videos, the bin and grouped photos stay out; oldest first
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"), names(imgDao.loadAllUnCheckSimilarImgByTime(screenshots)));
        b.setIs_similar(1);
        imgDao.updateImg(b);
        c.setIs_repeat(1);
        imgDao.updateImg(c);
        delete(d, 1);
        // With b marked similar, c marked repeat and d binned, only a remains unchecked. Each flag
        // count is 1.
        assertEquals(Arrays.asList("a.jpg"), names(imgDao.loadAllUnCheckSimilarImgByTime(screenshots)));
        assertEquals(1, imgDao.getAllSimilarSize());
        assertEquals(1, imgDao.getAllRepeatSize());
        // Clearing the flags by path brings b and c back in time order. d stays out because it is
        // still in the bin.
        imgDao.updateSimilarImg(b.getImg_path());
        imgDao.updateRepeatImg(c.getImg_path());
        assertEquals(0, imgDao.getAllSimilarSize() + imgDao.getAllRepeatSize());
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(imgDao.loadAllUnCheckSimilarImgByTime(screenshots)));

        // a group as the scan stores it; members read back are selected until a screen clears one
        AppDataBase db = AppDataBase.getDatabaseInstance(context);
        CompareGroupEntity group = new CompareGroupEntity();
        // Type 1 is the type scan() gave to the similar category.
        group.setCategory_type(1);
        int groupId = (int) db.getCompareGroupDao().insertCompareGroup(group);
        for (ImageEntity image : Arrays.asList(b, c)) {
            CompareGroupImgEntity member = new CompareGroupImgEntity();
            member.setImg_id(image.getImg_id());
            member.setImg_path(image.getImg_path());
            // Each member is linked to the group by the id returned from insertCompareGroup.
            member.setCompare_group_id(groupId);
            db.getCompareGroupImgDao().insertCompareGroupImg(member);
        }
        List<CompareGroupImgEntity> members = db.getCompareGroupImgDao().getSimilarImg(groupId);
        assertEquals(2, members.size());
        assertTrue(members.get(0).isSelected() && members.get(1).isSelected());
        assertEquals(1, db.getCompareGroupDao().getAllSimilarGroups().size());
    }

    @Test
    public void cityDistrictAndYearQueriesTakeTheDistrictFirst() {
        scan();
        for (ImageEntity image : Arrays.asList(a, b, c)) {
            image.setCity("深圳");
            // a and b share one district and c gets another, all three in the same city.
            image.setCounty(image == c ? "福田区" : "南山区");
            image.setTo_address_status(1);
            imgDao.updateImg(image);
        }
        // Three rows in one city give a single entry, so the city list is distinct.
        assertEquals(Arrays.asList("深圳"), imgDao.getAllCity());
        assertEquals(new HashSet<>(Arrays.asList("南山区", "福田区")), new HashSet<>(imgDao.getAllDistrict("深圳")));
        // District rows come newest first: b (2024-05) then a (2023-03). Years come from the
        // stored year tokens, also newest first.
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(imgDao.getAllDistrictImg("南山区")));
        assertEquals(Arrays.asList("2024", "2023"), imgDao.getImgYearByDistrict("南山区"));
        assertEquals(1, imgDao.getImgYearCount("南山区", "2024"));
        assertEquals(Arrays.asList("b.jpg"), names(imgDao.getImgByYear("南山区", "2024")));
        assertEquals(1, imgDao.getImgByMonth("南山区", "2024", "05"));
        // d is from June 2024 but has no district, so the June count for this district is 0.
        assertEquals(0, imgDao.getImgByMonth("南山区", "2024", "06"));

        // photos without a city: d and the screenshot, videos left out
        assertEquals(new HashSet<>(Arrays.asList("d.jpg", "s.png")), new HashSet<>(names(imgDao.getAllUnCityImg())));
        assertEquals(Arrays.asList("2024"), imgDao.getUnCityImgYear());
        assertEquals(2, imgDao.getUnCityImgYearCount("2024"));
        // Photos without a city for 2024 come newest first: d (06-01) before s (05-20). Month "06"
        // matches only d.
        assertEquals(Arrays.asList("d.jpg", "s.png"), names(imgDao.getUnCityImgByYear("2024")));
        assertEquals(1, imgDao.getUnCityImgByMonth("2024", "06"));
    }

    @Test
    public void versionOneDatabaseOpensAfterMigration1To2() throws Exception {
        scan();
        AppFixture.fresh();
        // turn the file back into version 1: easy_img without video_duration
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("app_img_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping the column and setting the version to 1 makes the next open() go through the
        // 1-to-2 migration before the DAOs run any query.
        raw.execSQL("ALTER TABLE easy_img DROP COLUMN video_duration");
        raw.setVersion(1);
        raw.close();

        open();
        // The rows survive the migration, and the re-added video_duration reads as null until it
        // is written.
        ImageEntity video = imgDao.getAllVideo().get(0);
        assertEquals("w.mp4", video.getImg_name());
        assertNull(video.getVideo_duration());
        video.setVideo_duration("00:07");
        imgDao.updateImg(video);
        assertEquals("00:07", imgDao.getAllVideo().get(0).getVideo_duration());
        // Camera still counts its four photos through the migrated file.
        assertEquals(4, imgDao.getCategorySize(categoryDao.getCameraCateId()));
    }
}
