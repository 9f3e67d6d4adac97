/*
 * Robolectric tests of the launch path: the consent dialog on the splash, the follow-on to the
 * home, the media scan and the counts, tiles and update dialogs the home then shows. Each test
 * starts from AppFixture.device(), writes photos or videos with times relative to a single
 * per-test timestamp, and reaches the home through the splash and AppFixture.follow or through
 * home(). Results are read from SPStaticUtils keys, database DAOs and visible views. Activities
 * built through keep() and controllers added by home() are finished or destroyed in tearDown,
 * which also resets the static forced-upgrade flag.
 */
package com.dl.easyPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.MainAlbumAdapter;
import com.dl.easyPhoto.backend.AppServer;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * The start: privacy consent (SplashActivity, PrivacyDialog), App/Init, the guest login, the media scan
 * into the database and the home screen's counts and tiles (MainActivity), the update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * Activities finished in tearDown.
     */
    private final ArrayList<Activity> built = new ArrayList<>();
    /**
     * Controllers taken through pause, stop and destroy in tearDown; home() adds one for each
     * call.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * One timestamp for photo times and checkUpdateTime alike, so "a day earlier" is exactly 24
     * hours before it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        AppFixture.device();
    }

    @After
    public void tearDown() {
        // A static field; left set, it would make later tests see a forced update.
        AppServer.forcedUpgrade = 0;
        for (Activity activity : built) activity.finish();
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        // Runs whatever the teardown posted so it does not spill into the next test.
        AppFixture.idle();
    }

    /** A camera roll of three photos, a screenshot, an album photo and a video. */
    private void photos() throws Exception {
        // Five photos and one video: three in the camera folder, one screenshot and one in Travel,
        // which is the split behind the counts checked below.
        AppFixture.photo("DCIM/Camera/IMG_1.png", AppFixture.gradient(0), now - 60_000);
        AppFixture.photo("DCIM/Camera/IMG_2.png", AppFixture.gradient(40), now - 40_000);
        AppFixture.photo("DCIM/Camera/IMG_3.png", AppFixture.gradient(80), now - 20_000);
        AppFixture.photo("Pictures/Screenshots/Screenshot_1.png", AppFixture.gradient(90), now - 10_000);
        AppFixture.photo("DCIM/Travel/IMG_4.png", AppFixture.gradient(20), now - 5_000);
        AppFixture.video("DCIM/Camera/VID_1.mp4", 5_000);
    }

    /**
     * Registers a directly built activity so tearDown finishes it.
     */
    private <T extends Activity> T keep(T activity) {
        built.add(activity);
        return activity;
    }

    /** The home screen, once its scan and recount have run. */
    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(home);
        AppFixture.idle();
        AppFixture.idle();
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The popup showing over the activity, or null. */
    private static BasePopupView popup(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the topmost decor child is checked; null when that is not a popup.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof BasePopupView ? (BasePopupView) last : null;
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Returns the first matching view in tree order, or null when none matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void firstLaunchAsksConsentAndDisagreeingClosesTheApp() throws Exception {
        // No agree key is stored yet, so the splash shows the consent dialog.
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The dialog's button is searched from the decor view, where the popup is attached.
        View disagree = splash.getWindow().getDecorView().findViewById(R.id.btn_disagree);
        assertNotNull(disagree);

        disagree.performClick();
        assertTrue(splash.isFinishing());
        // Nothing is stored, so the next launch asks again.
        assertFalse(SPStaticUtils.contains("agree"));
        AppFixture.idle();
        // After idling, nothing was started to follow.
        assertNull(AppFixture.follow());
    }

    @Test
    public void agreeingInitsLogsInAsGuestScansAndShowsTheHome() throws Exception {
        photos();
        // The controller is kept so the splash can be destroyed by hand after agreeing.
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = launch.get();
        AppFixture.screenshot(splash, "StartTest-privacy");
        splash.getWindow().getDecorView().findViewById(R.id.btn_agree).performClick();
        assertTrue(SPStaticUtils.getBoolean("agree"));
        assertTrue(splash.isFinishing());
        launch.pause().stop().destroy();                                     // gone before App/Init answers

        // follow returns the activity the splash started.
        Activity home = keep(AppFixture.follow());
        assertTrue(home instanceof MainActivity);
        AppFixture.idle();
        AppFixture.screenshot(home, "StartTest-home");
        assertEquals("相册整理", SPStaticUtils.getString("share_title"));       // App/Init's answers
        assertEquals(1, SPStaticUtils.getInt("no_vip_city_memory_year"));
        assertTrue(SPStaticUtils.getBoolean("isVisitor"));                   // the guest login
        assertTrue(SPStaticUtils.getBoolean("scaned"));
        // Five photos count (the video does not); Screenshots and Travel are the two outside the
        // camera roll, and 2 of 5 is 40%.
        assertEquals("2/5", text(home, R.id.tv_clear_number));                 // two photos outside the camera roll
        assertEquals("40%\n整理进度", text(home, R.id.tv_progress));
        assertEquals("1张", text(home, R.id.tv_album_screenshot_count));
        assertEquals("1个", text(home, R.id.tv_album_video_count));
        RecyclerView albums = home.findViewById(R.id.rv_album);
        // Only Travel appears as an album tile; the camera and screenshot folders have their own
        // counts instead.
        assertEquals(1, albums.getAdapter().getItemCount());
        View tile = albums.getChildAt(0);
        assertEquals("Travel", ((TextView) tile.findViewById(R.id.tv_album_name)).getText().toString());
        assertEquals("1张", ((TextView) tile.findViewById(R.id.tv_album_counts)).getText().toString());
    }

    @Test
    public void secondLaunchSkipsTheDialogAndReportsTheCountsToInit() throws Exception {
        photos();
        // A first home run scans and stores the counts the splash then reports.
        home();
        // Consent already given, so the splash should skip the dialog.
        SPStaticUtils.put("agree", true);
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNull(popup(splash));
        for (int i = 0; i < 10 && !SPStaticUtils.contains("share_description"); i++) AppFixture.idle(); // after its 500 ms
        assertTrue(splash.isFinishing());
        assertEquals("已有5张照片等你整理", SPStaticUtils.getString("share_description")); // i_qty sent to App/Init
        Activity home = keep(AppFixture.follow());
        assertTrue(home instanceof MainActivity);
        AppFixture.idle();
        // the rescan adds no second similar/repeat category: Camera, Screenshots, Travel and those two
        assertEquals(5, AppDataBase.getDatabaseInstance(home).getCategoryDao().getCategorySize());
    }

    @Test
    public void optionalUpdateAsksOnceADay() throws Exception {
        // The first home of the day shows the optional update dialog.
        BasePopupView dialog = popup(home().get());
        assertNotNull(withText(dialog, "发现新版本，建议更新"));
        withText(dialog, "暂不更新").performClick();
        // 暂不更新 closes it.
        assertFalse(dialog.isShow());

        assertNull(popup(home().get()));                                   // the same day: not again
        // Moving the last check back a full day makes the next home ask again.
        SPStaticUtils.put("checkUpdateTime", now - 24 * 3600_000L);
        assertNotNull(withText(popup(home().get()), "去更新"));              // a day later it asks again
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        AppServer.forcedUpgrade = 1;
        // The last check is stamped now, yet the forced dialog still shows, unlike the optional
        // one on the same day.
        SPStaticUtils.put("checkUpdateTime", now);
        MainActivity home = home().get();
        BasePopupView dialog = popup(home);
        // No dismiss button.
        assertNull(withText(dialog, "暂不更新"));
        // Back does not close it either, as the isShow check below confirms.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        withText(dialog, "立即更新").performClick();
        // The dialog stays up after the update tap, which starts a view intent at the store.
        assertTrue(dialog.isShow());
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // A market URI for the app's own package.
        assertEquals("market://details?id=com.dl.easyPhoto", market.getDataString());
    }

    @Test
    public void aClosedHomeStopsListeningForReconnects() throws Exception {
        // Reflection reaches the NetworkUtils receiver singleton and its private listener set.
        Method receiver = Class.forName("com.blankj.utilcode.util.NetworkUtils$NetworkChangedReceiver").getDeclaredMethod("getInstance");
        receiver.setAccessible(true);
        Field field = receiver.getReturnType().getDeclaredField("mListeners");
        field.setAccessible(true);
        Set<?> listeners = (Set<?>) field.get(receiver.invoke(null));  // what a reconnect calls, homes other tests left among them
        // A baseline, since listeners from other tests' homes may still be present.
        int others = listeners.size();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up a home adds exactly one listener.
        assertEquals(others + 1, listeners.size());
        home.pause().stop().destroy();
        // Destroying the home removes it again.
        assertEquals(others, listeners.size());
    }

    @Test
    public void emptyAlbumTileToastsAndAFullOneOpens() throws Exception {
        // An album folder holding only a zero-byte file, which the scan lists as an album with no
        // photos.
        new File(AppFixture.root(), "DCIM/Empty").mkdirs();
        new File(AppFixture.root(), "DCIM/Empty/broken.png").createNewFile(); // zero bytes: not a photo
        AppFixture.photo("DCIM/Travel/IMG_4.png", AppFixture.gradient(20), now);
        MainActivity home = home().get();
        RecyclerView albums = home.findViewById(R.id.rv_album);
        // Empty is listed before Travel, so it is child 0.
        View empty = albums.getChildAt(0);
        assertEquals("Empty", ((TextView) empty.findViewById(R.id.tv_album_name)).getText().toString());
        assertEquals("0张", ((TextView) empty.findViewById(R.id.tv_album_counts)).getText().toString());

        empty.performClick();
        assertEquals("该相册下无照片", ShadowToast.getTextOfLatestToast());
        // The empty album starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        albums.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryImgShowActivity.class.getName(), open.getComponent().getClassName());
        // The album is passed by its name.
        assertEquals("Travel", open.getStringExtra("category_name"));

        // a tap right after the list is refreshed, before the grid lays it out again, is let go
        MainAlbumAdapter adapter = (MainAlbumAdapter) albums.getAdapter();
        // Sets the same list again.
        adapter.setMainAlbumBeans(adapter.getMainAlbumBeans());
        albums.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensWebViewWithItsTitle() throws Exception {
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup().get());
        TextView content = splash.getWindow().getDecorView().findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);

        Activity web = keep(AppFixture.follow());
        assertTrue(web instanceof WebViewActivity);
        assertEquals("隐私条款", web.getTitle().toString());
        assertNotNull(withText(web.findViewById(R.id.tb_base), "隐私条款"));
        assertEquals("https://photo-app.example/html/privacy_policy.htm",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void scanCountsVideosWithADurationAndGivesAVideoFolderOneAlbum() throws Exception {
        AppFixture.video("Movies/VID_1.mp4", 3_000);
        AppFixture.video("Movies/VID_2.mp4", 65_000);
        AppFixture.video("Movies/still.mp4", 0);
        MainActivity home = home().get();
        // The zero-length video is not counted; the 3 s and 65 s ones are.
        assertEquals("2个", text(home, R.id.tv_album_video_count));
        // With no photos both counts are zero and the progress reads 0% rather than failing on the
        // empty total.
        assertEquals("0/0", text(home, R.id.tv_clear_number));
        assertEquals("0%\n整理进度", text(home, R.id.tv_progress));
        int videoAlbums = 0;
        for (CategoryEntity c : AppDataBase.getDatabaseInstance(home).getCategoryDao().getAllCategory())
            if (c.getCategory_type() == 7) videoAlbums++;
        // Three videos in one folder give one album.
        assertEquals(1, videoAlbums);
    }

    @Test
    public void databaseChangeReloadsTheCountsOnResume() throws Exception {
        AppFixture.photo("DCIM/Camera/IMG_1.png", AppFixture.gradient(0), now - 60_000);
        AppFixture.photo("DCIM/Camera/IMG_2.png", AppFixture.gradient(40), now - 30_000);
        AppFixture.photo("DCIM/Travel/IMG_3.png", AppFixture.gradient(80), now);
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        // One of three photos is outside the camera roll: 1/3, shown as 33%.
        assertEquals("1/3", text(home, R.id.tv_clear_number));
        assertEquals("33%\n整理进度", text(home, R.id.tv_progress));

        // a sorting screen moves a camera photo into the album and tells the home
        AppDataBase db = AppDataBase.getDatabaseInstance(home);
        // A photo from the camera category.
        ImageEntity photo = db.getImgDao().getTopImg(db.getCategoryDao().getCameraCateId()).get(0);
        // Gives it the category of the first image loadAllImgByTime returns.
        photo.setCategory_id(db.getImgDao().loadAllImgByTime().get(0).getCategory_id());
        db.getImgDao().updateImg(photo);
        // The event a sorting screen posts after changing the database.
        BusUtils.post("database_change");
        AppFixture.idle();
        assertEquals("1/3", text(home, R.id.tv_clear_number));              // not before the home shows again
        controller.pause().resume();
        AppFixture.idle();
        // Now two of three are outside the camera roll.
        assertEquals("2/3", text(home, R.id.tv_clear_number));
        // 2/3 is 66.7%, shown as 66, so the fraction is dropped rather than rounded.
        assertEquals("66%\n整理进度", text(home, R.id.tv_progress));
    }
}
