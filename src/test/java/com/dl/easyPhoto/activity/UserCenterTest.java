/*
 * Drives the user centre under Robolectric at a fixed screen size, building a fresh centre in
 * setUp and destroying it in tearDown. Each test clicks rows and takes the activity each click
 * started with AppFixture.follow. It then checks views, toasts and SPStaticUtils preferences.
 * Backend replies arrive on worker threads, so until() idles repeatedly before asserting, and
 * printed() captures stdout so sendCode can read the code the backend prints. Steps needing a
 * login chain openLogin, logIn and openProfile in that order, and openProfile clicks the header
 * only after logging in.
 */
package com.dl.easyPhoto.activity;

import static org.junit.Assert.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.widget.CountdownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user centre (J16, J17), SMS login (J18), the profile (J19), logout (J20) and closing the account (J21),
 * with the backend stand-in, as the user goes through them from the user centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest {
    /**
     * Eleven digits; sendCode's pattern matches the backend line for exactly this number, and the
     * refusal test's ten-digit variant leaves sending disabled.
     */
    private static final String MOBILE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests that leave the centre and come back read its header through this controller, and
     * pause().resume() makes it show new data.
     */
    private ActivityController<UserCenterActivity> centre;

    @Before
    public void setUp() throws Exception {
        // Must run before the centre is built, because setup() runs create, start and resume,
        // which read the state the fixture prepares.
        AppFixture.device();
        centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Only the centre is destroyed here; tests that build their own controllers (again, home)
        // destroy them themselves.
        centre.destroy();
    }

    // ---- the user centre (J16, J17) ----

    @Test
    public void centreShowsTheGuestHeaderAndOpensLogin() throws Exception {
        assertEquals("未登录 | 登录体验更佳 | 开通VIP会员，享更多专属特权！ | 立即开通", header());
        centre.get().findViewById(R.id.cl_user_info).performClick();
        assertTrue(AppFixture.follow() instanceof LoginActivity);
    }

    @Test
    public void soundSwitchIsKept() {
        CompoundButton sound = centre.get().findViewById(R.id.sb_play_sound_switch);
        // The switch starts checked, in line with the default true read from "sound" below.
        assertTrue(sound.isChecked());
        sound.performClick();
        // The click stores the new state under "sound"; with the default true, a missing key would
        // read as checked, so false proves a write.
        assertFalse(SPStaticUtils.getBoolean("sound", true));
        // A second centre built from scratch reads the stored value, so the check covers
        // persistence, not just the view's own state.
        ActivityController<UserCenterActivity> again = Robolectric.buildActivity(UserCenterActivity.class).setup();
        assertFalse(((CompoundButton) again.get().findViewById(R.id.sb_play_sound_switch)).isChecked());
        again.destroy();
    }

    @Test
    public void aboutFeedbackAndVersionLogPagesOpen() throws Exception {
        centre.get().findViewById(R.id.sb_about).performClick();
        Activity about = AppFixture.follow();
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("V1.0", text(about, R.id.tv_version));
        centre.get().findViewById(R.id.sb_suggest).performClick();
        Activity feedback = AppFixture.follow();
        assertTrue(feedback instanceof SuggestWebViewActivity);
        // loaded() reads the last URL the WebView was asked to load, so the page must call loadUrl
        // while it is being created.
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1", loaded(feedback));
        centre.get().findViewById(R.id.sb_version).performClick();
        Activity log = AppFixture.follow();
        // Exact class equality, not instanceof, so a subclass such as the feedback page would fail
        // here.
        assertEquals(WebViewActivity.class, log.getClass());
        assertEquals("https://vendor.example/html/update_android_log.html", loaded(log));
    }

    @Test
    public void shareReportsFailureWithoutWeChat() {
        centre.get().findViewById(R.id.sb_share).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateWithNoMarketAppShowsItsToast() {
        // With checking on, Robolectric throws ActivityNotFoundException for an intent nothing
        // resolves, which sends the rating row down its toast path.
        shadowOf(app).checkActivities(true); // no app answers market://
        centre.get().findViewById(R.id.sb_score).performClick();
        assertEquals("没有可打开的应用市场", ShadowToast.getTextOfLatestToast());
    }

    /** Issue 10: storage granted from a centre row tells the home screen, which scans the photos. */
    @Test
    public void storageGrantedFromTheCentreRescansTheHomeScreen() throws Exception {
        // One photo with a fixed timestamp, so a finished scan counts exactly one.
        AppFixture.photo("DCIM/Camera/a.png", AppFixture.gradient(0), 1600000000000L);
        // Denied first so the home screen starts without scanning.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen's own request is refused, leaving its button on the initial label.
        answer(home.get(), false);
        assertEquals("开始整理", text(home.get(), R.id.tv_clear_number));
        home.get().findViewById(R.id.iv_menu).performClick();
        // The menu must start the centre; the test then uses its own centre instance rather than
        // the started one.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        centre.get().findViewById(R.id.sb_clear_up).performClick();
        // The grant is given to the centre's request, not the home screen's, yet it is the
        // untouched home screen that must rescan.
        answer(centre.get(), true);
        assertTrue(centre.get().isFinishing());
        // "0/1" includes the total of one photo placed above; until idles because the scan
        // finishes off the main thread.
        until(() -> "0/1".equals(text(home.get(), R.id.tv_clear_number)));
        // The scan stored that single image in the database.
        assertEquals(1, AppDataBase.getDatabaseInstance(app).getImgDao().loadAllImgByTime().size());
        home.destroy();
    }

    // ---- login (J18) ----

    @Test
    public void loginWithThePrintedCodeShowsTheUserInTheHeader() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, () -> {
            CountdownView send = login.findViewById(R.id.tv_send);
            // While the countdown runs, sending is disabled and the button text ends with the
            // seconds suffix.
            assertTrue(send.isCount() && !send.isEnabled() && send.getText().toString().endsWith("秒"));
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("用户8000 | 用户ID:100001 | 开通VIP会员，享更多专属特权！ | 立即开通", header());
    }

    @Test
    public void loginRefusesUntilAgreedSendsOnlyForAMobileNumberAndNamesAWrongCode() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.ed_phone);
        // One digit short of a mobile number, so the send button stays disabled.
        phone.setText("1380013800");
        assertFalse(login.findViewById(R.id.tv_send).isEnabled());
        phone.setText(MOBILE);
        String code = sendCode(login);
        ((EditText) login.findViewById(R.id.ed_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // Without ticking the agreement the login is refused before any token is stored.
        assertEquals("请先阅读并同意《隐私条款》和《用户协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(SPStaticUtils.contains("token"));

        login.findViewById(R.id.iv_selected).performClick();
        ((EditText) login.findViewById(R.id.ed_code)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        login.findViewById(R.id.btn_login).performClick();
        // Judging the code needs a backend round trip, hence until rather than a direct assert.
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SPStaticUtils.contains("token"));
    }

    // ---- profile (J19), logout (J20), closing the account (J21) ----

    @Test
    public void profileChangesTheAvatarAndTheNickname() throws Exception {
        UserInfoActivity profile = openProfile();
        // a photo in the camera roll, grained so that it is over the 1 KB below which the gallery leaves a file out
        Bitmap face = AppFixture.gradient(0);
        Random grain = new Random(1);
        // Adds a random 0–7 to the packed colour int of each pixel in the top-left 100×100 square;
        // seed 1 makes the file the same on every run.
        for (int i = 0; i < 10000; i++) face.setPixel(i % 100, i / 100, face.getPixel(i % 100, i / 100) + grain.nextInt(8));
        AppFixture.photo("DCIM/Camera/me.png", face, 1600000000000L);
        profile.findViewById(R.id.sb_portrait).performClick();
        Activity gallery = AppFixture.follow(); // PictureSelector's gallery: the camera cell, then the photo
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        // Two cells: the camera cell at 0 and the photo at 1.
        until(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        Thread.sleep(800); // PictureSelector drops a tap within 800 ms (wall clock) of opening the gallery, as a user's tap never is
        gallery.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        Activity crop = AppFixture.follow(); // the circular crop; its tick confirms it
        crop.findViewById(com.luck.picture.lib.R.id.menu_crop).performClick();
        until(crop::isFinishing);
        // Robolectric does not hand the finished crop's result back to the gallery, so the test
        // delivers it, which lets the upload go ahead.
        shadowOf(gallery).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        until(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar path carries the user ID the header shows after login.
        assertTrue(SPStaticUtils.getString("avatar").contains("/avatar/100001-"));
        View avatar = profile.findViewById(R.id.riv_portrait);
        until(() -> isOrange(centrePixel(avatar))); // the gradient's middle, fetched back from the server

        nicknamePopup(profile).setText("小明");
        // popupButton demands a unique label in the window.
        popupButton(profile, "确定").performClick();
        until(profile::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the centre read the changed profile again.
        centre.pause().resume();
        assertTrue(header().startsWith("小明 | 用户ID:100001"));
        // The centre's own header avatar must also load the uploaded image.
        until(() -> isOrange(centrePixel(centre.get().findViewById(R.id.rv_portrait))));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoActivity profile = openProfile();
        nicknamePopup(profile).setText("");
        popupButton(profile, "确定").performClick();
        assertEquals("昵称不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        // The refused edit leaves the stored nickname at its value from login.
        assertEquals("用户8000", SPStaticUtils.getString("nick_name"));
    }

    /** Also issue 10: "login" posted false puts the centre back to its logged-out header. */
    @Test
    public void logoutReturnsToTheGuestHeader() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.tv_login_out).performClick();
        popupButton(profile, "确定退出").performClick();
        assertTrue(profile.isFinishing());
        getInstrumentation().callActivityOnDestroy(profile);                // gone before the guest login answers
        // The token is gone as soon as the logout is confirmed, with no idling.
        assertFalse(SPStaticUtils.contains("token"));
        assertTrue(header().startsWith("未登录 | 登录体验更佳"));
        // The isVisitor flag appears only after background work, so the test waits for it.
        until(() -> SPStaticUtils.getBoolean("isVisitor"));
    }

    @Test
    public void closingTheAccountAfterTheCountdownCallsTheServerAndLogsOut() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.tv_login_off).performClick();
        Activity logOff = AppFixture.follow();
        logOff.findViewById(R.id.btn_commit).performClick();
        CountdownView confirm = logOff.getWindow().getDecorView().findViewById(R.id.cv_confirm);
        // Disabled while its countdown runs.
        assertFalse(confirm.isEnabled());
        // Runs the main looper's scheduled tasks across five seconds of virtual time, enough here
        // for the countdown to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(confirm.isEnabled());
        assertEquals("确认注销", confirm.getText().toString());
        // Stdout is captured so the request line the backend prints can be checked.
        String printed = printed(() -> {
            confirm.performClick();
            until(logOff::isFinishing);
        });
        assertTrue(printed.contains("POST /api/Users/CloseAccount"));
        assertFalse(SPStaticUtils.contains("token"));
        // Closing the account also finishes the profile screen.
        assertTrue(profile.isFinishing());
        assertTrue(header().startsWith("未登录 | 登录体验更佳"));
    }

    // ---- helpers ----

    private String header() {
        UserCenterActivity c = centre.get();
        // Four fields joined by " | ", e.g. a fresh centre gives "未登录 | 登录体验更佳 | …".
        return text(c, R.id.tv_user_name) + " | " + text(c, R.id.tv_user_id) + " | " + text(c, R.id.tv_vip_time) + " | " + text(c, R.id.btn_open_vip);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Idles until the condition holds (the backend answers on worker threads). */
    private static void until(BooleanSupplier condition) {
        // At most 20 idle rounds; a condition still false afterwards fails the assert below
        // instead of looping forever.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            AppFixture.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the app and the backend print on stdout while the action runs. */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so nothing is lost when the
        // stream is swapped back.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing assertion inside the action doesn't leave later
            // output captured.
            System.setOut(out);
        }
        return printed.toString();
    }

    /** The user answers Android's storage permission request of the activity. */
    private static void answer(Activity activity, boolean grant) {
        // Takes the activity's most recent request, so call this only after the activity has
        // asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting through the application shadow makes later permission checks see the grant
            // too.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant ? 0 : -1});
        AppFixture.idle();
    }

    private LoginActivity openLogin() throws Exception {
        centre.get().findViewById(R.id.cl_user_info).performClick();
        return (LoginActivity) AppFixture.follow();
    }

    /** Sends the code and reads it from the backend's output, as the user reads the SMS. */
    private static String sendCode(LoginActivity login) {
        // The send button must already be enabled, i.e. the phone field holds a valid number.
        assertTrue(login.findViewById(R.id.tv_send).isEnabled());
        String printed = printed(() -> {
            login.findViewById(R.id.tv_send).performClick();
            until(() -> "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Captures the six digits from the line the backend prints for this number.
        Matcher code = Pattern.compile("SMS code for " + MOBILE + ": (\\d{6})").matcher(printed);
        assertTrue(code.find());
        return code.group(1);
    }

    /** Logs in with the code sent; sent() looks at the screen once the code is out. */
    private static void logIn(LoginActivity login, Runnable sent) {
        ((EditText) login.findViewById(R.id.ed_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.ed_code)).setText(sendCode(login));
        // Runs once the code has arrived but before login, while the countdown is still going.
        sent.run();
        login.findViewById(R.id.iv_selected).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen.
        until(login::isFinishing);
    }

    /** Logs in and opens the profile from the centre's header. */
    private UserInfoActivity openProfile() throws Exception {
        logIn(openLogin(), () -> { });
        centre.get().findViewById(R.id.cl_user_info).performClick();
        return (UserInfoActivity) AppFixture.follow();
    }

    /** Opens the nickname popup and returns its field, prefilled with the nickname shown. */
    private static EditText nicknamePopup(UserInfoActivity profile) {
        profile.findViewById(R.id.sb_user_name).performClick();
        ArrayList<View> found = new ArrayList<>();
        // The popup's views are searched in the activity's window by their prefilled text, so this
        // finds the field only while the nickname is "用户8000".
        profile.getWindow().getDecorView().findViewsWithText(found, "用户8000", View.FIND_VIEWS_WITH_TEXT);
        // Text matches can include views that are not editable; only EditText remains, and the
        // first is taken.
        found.removeIf(view -> !(view instanceof EditText));
        return (EditText) found.get(0);
    }

    private static View popupButton(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so an ambiguous label fails instead of clicking the wrong
        // view.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static boolean isOrange(int color) {
        // Red above 230, green within 30 of 128, blue under 30: (255,140,10) passes, (255,200,0)
        // fails on green.
        return Color.red(color) > 230 && Math.abs(Color.green(color) - 128) < 30 && Color.blue(color) < 30;
    }

    private static int centrePixel(View view) {
        // Draws the view at its laid-out size; a view not yet laid out has zero width and
        // createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
