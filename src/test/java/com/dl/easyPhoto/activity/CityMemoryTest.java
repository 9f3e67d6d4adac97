/*
 * Builds a small camera roll, then drives the app through Robolectric from splash to home to the
 * city screen and on to a district's year and month screen, checking what each list shows. setUp
 * writes seven files under AppFixture.root(), and jpeg sets each file's position and time. Every
 * activity a test starts goes into opened, so tearDown can finish them all and drain the looper.
 * rows and texts flatten the attached RecyclerView children into one string, so a single
 * assertEquals checks a whole screen. The last test calls ImageInfoUtils.getInfo directly, without
 * any screen.
 */
package com.dl.easyPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CityMemoryAdapter;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.ImageInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * City memory (J15, B5): photos with EXIF GPS positions in 北京 and 上海 and two without, taken in by the
 * home screen's scan, grouped by the city the backend looks up, then by year and month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityMemoryTest {
    /**
     * Every activity a test builds or follows is added here, in start order, so tearDown can
     * finish each one.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppFixture.device();
        // c, d and g all fall in 黄浦区, so that district counts 3张. Within it, c and d share 2024-06
        // and g is 2023-03, which gives the year tabs "2024,2023" with "2张,1张".
        jpeg("DCIM/Camera/a.jpg", "2024-05-01 10:00:00", 39.9290, 116.4170);   // 东城区
        jpeg("DCIM/Camera/b.jpg", "2023-03-01 10:00:00", 39.9600, 116.2980);   // 海淀区
        jpeg("DCIM/Camera/c.jpg", "2024-06-01 10:00:00", 31.2320, 121.4850);   // 黄浦区
        jpeg("DCIM/Camera/d.jpg", "2024-06-02 10:00:00", 31.2330, 121.4840);   // 黄浦区
        jpeg("DCIM/Camera/g.jpg", "2023-03-01 10:00:00", 31.2300, 121.4830);   // 黄浦区
        // The PNG gets no EXIF position. With f below it forms the "未知区域 2张" bucket.
        AppFixture.photo("DCIM/Camera/e.png", AppFixture.gradient(3), TimeUtils.string2Millis("2022-01-01 10:00:00"));
        // A latitude of 0 makes jpeg skip the EXIF write, so f carries no position at all rather
        // than one at 0,0.
        jpeg("DCIM/Camera/f.jpg", "2021-01-01 10:00:00", 0, 0);
    }

    @After
    public void tearDown() {
        // idle runs the work the finishing activities posted, so it can't leak into the next test.
        for (Activity activity : opened) activity.finish();
        AppFixture.idle();
    }

    /** A JPEG taken at the given time, with an EXIF GPS position unless lat is 0. */
    private static void jpeg(String path, String taken, double lat, double lng) throws Exception {
        File file = new File(AppFixture.root(), path);
        // Creates DCIM/Camera or any other folder in the path before the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            AppFixture.gradient(0).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Any latitude of exactly 0 counts as no position, whatever lng is.
        if (lat != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(lat, lng);
            exif.saveAttributes();
        }
        // This runs after saveAttributes because rewriting the file updates its modification time.
        // The year and month tabs asserted below follow this time.
        file.setLastModified(TimeUtils.string2Millis(taken));
    }

    private Activity follow() throws Exception {
        Activity activity = AppFixture.follow();
        assertNotNull(activity);
        opened.add(activity);
        return activity;
    }

    /**
     * Reads only the children the RecyclerView has attached, in child order, and joins them with
     * commas, e.g. "2024,2023".
     */
    private static String texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return String.join(",", texts);
    }

    /** Starts the app (splash stores the server's init answer, home scans the photos) and taps 城市记忆. */
    private RecyclerView openCities() throws Exception {
        // Stored before the splash is built, so the value is already there when the splash is
        // created, started and resumed.
        SPStaticUtils.put("agree", true);
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Runs the splash's posted work so that follow finds the activity it started.
        AppFixture.idle();
        return openCities(follow());
    }

    private RecyclerView openCities(Activity home) throws Exception {
        // Lets the home screen's pending work, its scan included, finish before the tile is
        // tapped.
        AppFixture.idle();
        home.findViewById(R.id.tv_city_memory).performClick();
        Activity city = follow();
        AppFixture.idle();
        return city.findViewById(R.id.rv_city);
    }

    /**
     * Each city row becomes "title: districts counts". It also asserts that the first cell has a
     * cover drawable, so a row with no cells would fail here.
     */
    private static String rows(RecyclerView cities) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cities.getChildCount(); i++) {
            RecyclerView cells = cities.getChildAt(i).findViewById(R.id.rv_cate);
            rows.add(((TextView) cities.getChildAt(i).findViewById(R.id.tv_title)).getText() + ": " + texts(cells, R.id.tv_category_name) + " " + texts(cells, R.id.tv_category_count));
            assertNotNull(((ImageView) cells.getChildAt(0).findViewById(R.id.riv_image)).getDrawable());
        }
        return String.join("; ", rows);
    }

    @Test
    public void homeLinkListsCitiesWithDistrictsCoversAndCountsAndAnUnknownBucket() throws Exception {
        assertEquals("上海市: 黄浦区 3张; 北京市: 东城区,海淀区 1张,1张; 未知城市: 未知区域 2张", rows(openCities()));

        // a later start with a new photo from 广州: its city joins the ones stored, the unknown bucket stays
        jpeg("DCIM/Camera/h.jpg", "2024-07-01 10:00:00", 23.1250, 113.3610);   // 天河区
        // The second start builds MainActivity directly, without the splash, because the agree
        // flag and the init answer are already stored from the first run.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened.add(home);
        AppFixture.idle();
        home.findViewById(R.id.tv_city_memory).performClick();
        // Built from the intent the home screen started, not through follow, so the loop below can
        // watch the list while 广州 is still being looked up.
        Activity city = Robolectric.buildActivity(ImageCityMemoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        opened.add(city);
        RecyclerView cities = city.findViewById(R.id.rv_city);
        // the stored cities show while 广州 is looked up; once it is stored, each bound row still holds its city in the list
        for (int n = 0; n < 500 && AppDataBase.getDatabaseInstance(city).getImgDao().getAllUnCityImg().size() > 2; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(cities.getChildCount() > 0);
        for (int i = 0; i < cities.getChildCount(); i++) {
            int at = cities.getChildAdapterPosition(cities.getChildAt(i));
            // A child being removed or rebound has no adapter position, so it has no bean to
            // compare against.
            if (at != RecyclerView.NO_POSITION) {
                assertEquals(((CityMemoryAdapter) cities.getAdapter()).getCityMemoryBeans().get(at).getCity(),
                        ((TextView) cities.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        AppFixture.idle();
        // After idle the rows settle, with 广州市 first and the earlier buckets unchanged.
        assertEquals("广州市: 天河区 1张; 北京市: 东城区,海淀区 1张,1张; 上海市: 黄浦区 3张; 未知城市: 未知区域 2张", rows(cities));
    }

    @Test
    public void districtShowsYearTabsAndMonthGridWithTheVipBannerPastTheFreeYears() throws Exception {
        RecyclerView cities = openCities();
        ((RecyclerView) cities.getChildAt(0).findViewById(R.id.rv_cate)).getChildAt(0).performClick();
        Activity time = follow();
        RecyclerView years = time.findViewById(R.id.rv_year);
        RecyclerView grid = time.findViewById(R.id.rv_details);
        View vip = time.findViewById(R.id.ll_vip);
        assertEquals("2024,2023", texts(years, R.id.tv_year));
        assertEquals("2张,1张", texts(years, R.id.tv_count));
        // The 2024 tab opens on June, which holds c and d.
        assertEquals("06月   2张", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, grid.getChildCount());
        assertEquals(View.GONE, vip.getVisibility());

        // the server's init answer frees one year: the second tab loads its months under the banner
        years.getChildAt(1).performClick();
        AppFixture.idle();
        assertEquals("03月   1张", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertEquals(VIPCenterActivity.class, follow().getClass());

        // a VIP user sees no banner on the same tab
        SPStaticUtils.put("user_type", "VU");
        // The district is passed in the intent, skipping the city list for the same 黄浦区 screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCityTimeMemoryActivity.class).putExtra("district", "黄浦区");
        Activity vipTime = Robolectric.buildActivity(ImageCityTimeMemoryActivity.class, intent).setup().get();
        opened.add(vipTime);
        AppFixture.idle();
        ((RecyclerView) vipTime.findViewById(R.id.rv_year)).getChildAt(1).performClick();
        assertEquals(View.GONE, vipTime.findViewById(R.id.ll_vip).getVisibility());
    }

    /** The position looked up for a photo south of the equator and west of Greenwich is negative in both (EXIF refs S, W). */
    @Test
    public void southernAndWesternPhotoGivesNegativeDegrees() throws Exception {
        // Negative values pass the lat != 0 check, so setLatLong writes them, with S and W refs.
        jpeg("DCIM/Camera/s.jpg", "2024-01-01 10:00:00", -33.4489, -70.6693);
        ImageEntity photo = new ImageEntity();
        photo.setImg_path(new File(AppFixture.root(), "DCIM/Camera/s.jpg").getPath());
        // Only the path is set on the entity. position[0] is latitude and position[1] is
        // longitude. The 1e-3 tolerance covers rounding from EXIF's rational degree, minute and
        // second form.
        double[] position = ImageInfoUtils.getInfo(photo);
        assertEquals(-33.4489, position[0], 1e-3);
        assertEquals(-70.6693, position[1], 1e-3);
    }
}
