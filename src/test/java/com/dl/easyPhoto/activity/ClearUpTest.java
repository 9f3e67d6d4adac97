package com.dl.easyPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.BusUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageClearUpAdapter;
import com.dl.easyPhoto.adapter.VideoClearUpAdapter;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.widget.DialogCollect;
import com.dl.easyPhoto.widget.DialogGuide;
import com.dl.easyPhoto.widget.DialogVideoPlayer;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;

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
import java.time.Duration;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * The sorting screens (J5-J9) reached from the home screen, which scanned a camera roll of photos a..d (one
 * day apart), an album "Travel", a screenshot and two videos. Gestures are touches on the card (TouchUtils).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClearUpTest {
    private ActivityController<MainActivity> home;
    private AppDataBase db;

    @Before
    public void setUp() throws Exception {
        AppFixture.device();
        long t = 1_700_000_000_000L, day = 86_400_000L;
        for (int i = 0; i < 4; i++) {
            AppFixture.photo("DCIM/Camera/" + "abcd".charAt(i) + ".png", AppFixture.gradient(i * 20), t + i * day);
        }
        AppFixture.photo("DCIM/Travel/x.png", AppFixture.gradient(80), t + 5 * day);
        AppFixture.photo("Pictures/Screenshots/s.png", AppFixture.gradient(90), t + 6 * day);
        AppFixture.video("Movies/v.mp4", 3000).setLastModified(t + 7 * day);
        AppFixture.video("Movies/w.mp4", 5000).setLastModified(t + 8 * day);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        AppFixture.idle();
        db = AppDataBase.getDatabaseInstance(home.get());
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    /** J5: the home tile opens the camera roll as cards under the one-time guide; a tap previews, the chooser jumps. */
    @Test
    public void cameraRollCardsPreviewAndJump() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        assertEquals("1/4", text(cards, R.id.tv_index));
        popup(cards).findViewById(R.id.btn_confirm).performClick();
        tap(card(cards, R.id.iv_image));
        AppFixture.idle();
        assertTrue(popup(cards) instanceof ImageViewerPopupView);
        ((ViewGroup) popup(cards)).getChildAt(0).performClick();
        cards.findViewById(R.id.ll_photo_choose).performClick();
        AppFixture.idle();
        ((RecyclerView) popup(cards).findViewById(R.id.rv_photo)).getChildAt(2).performClick();
        AppFixture.idle();
        assertEquals("3/4", text(cards, R.id.tv_index));
        assertEquals("b.png", shown(cards).getImg_name());
        cards.finish();
        assertFalse(popup(open(home.get(), R.id.sl_main)) instanceof DialogGuide);
    }

    /** Favourite: the button toggles is_favorite both ways; a double tap on the card favourites it with the heart. */
    @Test
    public void favouriteTogglesByButtonAndDoubleTap() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        ImageEntity first = shown(cards);
        cards.findViewById(R.id.ll_collect).performClick();
        assertEquals(1, row(first).getIs_favorite());
        assertEquals("已收藏", text(cards, R.id.tv_image_collect));
        cards.findViewById(R.id.ll_collect).performClick();
        assertEquals(0, row(first).getIs_favorite());
        tap(card(cards, R.id.iv_image));
        tap(card(cards, R.id.iv_image));
        AppFixture.idle();
        assertEquals(1, row(first).getIs_favorite());
        assertTrue(popup(cards) instanceof DialogCollect);
    }

    /** Drag-up: past 350 px into the upper half the photo goes to the bin and the badge counts it; a short drag snaps back. */
    @Test
    public void dragUpDeletesToBinAndBadgeCounts() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        ImageEntity first = shown(cards);
        assertEquals("0", badge(cards));
        dragUp(card(cards, R.id.iv_image), 700);
        assertEquals(0, row(first).getIs_deleted());
        assertEquals(0f, card(cards, R.id.iv_image).getTranslationY(), 0f);
        dragUp(card(cards, R.id.iv_image), 300);
        AppFixture.idle();
        assertEquals(1, row(first).getIs_deleted());
        assertEquals("1", badge(cards));
        assertEquals("1/3", text(cards, R.id.tv_index));
    }

    /** Issue 27: after a card is binned, a double tap favourites the card now shown, whose page was made earlier (photos and videos). */
    @Test
    public void doubleTapAfterBinningFavouritesTheCardNowShown() throws Exception {
        for (int face : new int[]{R.id.iv_image, R.id.iv_video}) {
            Activity cards = face == R.id.iv_image ? open(home.get(), R.id.sl_main) : open(open(home.get(), R.id.sl_album_video), R.id.btn_commit);
            ViewPager2 pager = cards.findViewById(R.id.vp_image);
            pager.setCurrentItem(1, false); // the next card's page is made and kept aside: binning this card moves it up unbound
            AppFixture.idle();
            pager.setCurrentItem(0, false);
            AppFixture.idle();
            dragUp(card(cards, face), 300);
            AppFixture.idle();
            ImageEntity now = shown(cards);
            tap(card(cards, face));
            tap(card(cards, face));
            AppFixture.idle();
            assertEquals(1, row(now).getIs_favorite());
        }
    }

    /** Issue 27: a card whose file is gone leaves the list, though a card before it was binned first (photos and videos); an album whose only card is gone empties without a crash. */
    @Test
    public void cardWithMissingFileLeavesAfterAnEarlierCardIsBinned() throws Exception {
        AppFixture.video("Movies/u.mp4", 4000); // a third video, so one is left after both leave
        BusUtils.post("get_permission", true);
        for (int i = 0; i < 30 && db.getImgDao().getAllVideo().size() < 3; i++) AppFixture.idle();
        for (int face : new int[]{R.id.iv_image, R.id.iv_video}) {
            Activity cards = face == R.id.iv_image ? open(home.get(), R.id.sl_main) : open(open(home.get(), R.id.sl_album_video), R.id.btn_commit);
            ViewPager2 pager = cards.findViewById(R.id.vp_image);
            List<ImageEntity> list = entities(pager);
            ImageEntity gone = list.get(1);
            int size = list.size();
            assertTrue(new File(gone.getImg_path()).delete());
            // its page is made: its rows go, and it leaves the list after a wall-clock delay, so no idle() before the drag
            pager.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.setCurrentItem(0, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dragUp(card(cards, face), 300);
            for (int i = 0; i < 10 && list.contains(gone); i++) AppFixture.idle();
            assertFalse(list.contains(gone));
            assertEquals(size - 2, list.size());
        }
        // an album whose one photo is gone: its card leaves and the emptied pager selects nothing
        assertTrue(new File(AppFixture.root(), "DCIM/Travel/x.png").delete());
        Intent travel = new Intent(home.get(), CategoryClearUpActivity.class).putExtra("category_id", album("Travel").getCategory_id());
        List<ImageEntity> alone = entities(Robolectric.buildActivity(CategoryClearUpActivity.class, travel).setup().get().findViewById(R.id.vp_image));
        for (int i = 0; i < 10 && !alone.isEmpty(); i++) AppFixture.idle();
        assertTrue(alone.isEmpty());
    }

    /** Move: an album tile moves the photo's file into that folder, in the media store and in the database. */
    @Test
    public void albumTileMovesPhotoIntoAlbum() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        ImageEntity first = shown(cards);
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        File from = new File(AppFixture.root(), "DCIM/Camera/d.png"), to = new File(AppFixture.root(), "DCIM/Travel/d.png");
        assertTrue(to.exists() && !from.exists());
        assertEquals(1, mediaRows(to));
        assertEquals(0, mediaRows(from));
        ImageEntity moved = row(first);
        assertEquals(to.getAbsolutePath(), moved.getImg_path());
        assertEquals(album("Travel").getCategory_id(), moved.getCategory_id());
        assertEquals(1, moved.getSorting_status());
        assertEquals("1/3", text(cards, R.id.tv_index));
    }

    /** The last card: sorting it steps back to the new last card (the heart acts on that one); then "all sorted", and a tile moves nothing. */
    @Test
    public void lastCardStepsBackThenAllSorted() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        ((ViewPager2) cards.findViewById(R.id.vp_image)).setCurrentItem(3, false);
        AppFixture.idle();
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        assertEquals("3/3", text(cards, R.id.tv_index));
        cards.findViewById(R.id.ll_collect).performClick();
        assertEquals(1, row(shown(cards)).getIs_favorite());
        assertEquals("b.png", shown(cards).getImg_name());
        ImageEntity last = null;
        for (int i = 0; i < 3; i++) {
            last = shown(cards);
            dragUp(card(cards, R.id.iv_image), 300);
            AppFixture.idle();
        }
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_clear).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.vp_image).getVisibility());
        ImageEntity binned = row(last);
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        assertEquals("全部整理完啦", ShadowToast.getTextOfLatestToast());
        ImageEntity after = row(last);
        assertTrue(new File(binned.getImg_path()).exists());
        assertEquals(binned.getImg_path(), after.getImg_path());
        assertEquals(binned.getCategory_id(), after.getCategory_id());
        assertEquals(1, after.getIs_deleted());
        assertEquals("3", badge(cards));
        cards.findViewById(R.id.ll_collect).performClick();
        assertEquals(0, row(last).getIs_favorite());
    }

    /** An album's cards opened on its last photo (as its grid does, here the camera's): filing that card steps back too. */
    @Test
    public void albumCardsStepBackAfterTheLastCard() throws Exception {
        Intent camera = new Intent(home.get(), CategoryClearUpActivity.class)
                .putExtra("category_id", db.getCategoryDao().getCameraCateId()).putExtra("position", 3);
        Activity cards = Robolectric.buildActivity(CategoryClearUpActivity.class, camera).setup().get();
        AppFixture.idle();
        assertEquals("4/4", text(cards, R.id.tv_index));
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        assertEquals("3/3", text(cards, R.id.tv_index));
        assertEquals("b.png", shown(cards).getImg_name());
    }

    /** With no card at all (everything binned), the heart of each sorting screen says all sorted and acts on nothing. */
    @Test
    public void heartWithNoCardSaysAllSorted() throws Exception {
        for (ImageEntity e : db.getImgDao().getAllUnClearUpImg()) {
            e.setIs_deleted(1);
            db.getImgDao().updateImg(e);
        }
        Intent travel = new Intent(home.get(), CategoryClearUpActivity.class).putExtra("category_id", album("Travel").getCategory_id());
        for (Activity cards : new Activity[]{open(home.get(), R.id.sl_main), Robolectric.buildActivity(CategoryClearUpActivity.class, travel).setup().get(),
                Robolectric.buildActivity(VideoClearUpActivity.class, new Intent(home.get(), VideoClearUpActivity.class)).setup().get()}) {
            AppFixture.idle();
            ShadowToast.reset();
            cards.findViewById(R.id.ll_collect).performClick();
            assertEquals("全部整理完啦", ShadowToast.getTextOfLatestToast());
        }
    }

    /** J6: an album (home grid) and the screenshots open as grids; their cards sort the same way. */
    @Test
    public void albumAndScreenshotsOpenAsGridAndSort() throws Exception {
        View travel = ((RecyclerView) home.get().findViewById(R.id.rv_album)).getChildAt(0);
        assertEquals("Travel", text(travel, R.id.tv_album_name));
        travel.performClick();
        Activity grid = AppFixture.follow();
        assertEquals(1, grid(grid).getChildCount());
        grid(grid).getChildAt(0).performClick();
        Activity cards = AppFixture.follow();
        dragUp(card(cards, R.id.iv_image), 300);
        AppFixture.idle();
        assertEquals(1, db.getImgDao().getAllDeleteImg());

        Activity shots = open(home.get(), R.id.sl_screen_shots);
        assertEquals("截屏", shots.getTitle());
        Activity shotCards = open(shots, R.id.btn_commit);
        assertEquals("1/1", text(shotCards, R.id.tv_index));
        tile(shotCards, "Travel").performClick();
        AppFixture.idle();
        assertTrue(new File(AppFixture.root(), "DCIM/Travel/s.png").exists());
        assertEquals(View.VISIBLE, shotCards.findViewById(R.id.tv_clear).getVisibility());
    }

    /** J7: the video grid opens; a tap plays the video in its dialog; drag-up and album tiles sort videos. */
    @Test
    public void videoGridPlaysAndSorts() throws Exception {
        Activity grid = open(home.get(), R.id.sl_album_video);
        assertEquals(2, grid(grid).getChildCount());
        grid(grid).getChildAt(1).performClick();
        Activity cards = AppFixture.follow();
        assertEquals("2/2", text(cards, R.id.tv_index));
        ImageEntity video = shown(cards);
        tap(card(cards, R.id.iv_video));
        AppFixture.idle();
        assertTrue(popup(cards) instanceof DialogVideoPlayer);
        assertEquals(video.getImg_path(), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.STATE_PREPARING, Jzvd.CURRENT_JZVD.state);
        popup(cards).findViewById(R.id.iv_close).performClick();
        View face = card(cards, R.id.iv_video);
        dragUp(face, 300);
        AppFixture.idle();
        assertEquals(1, row(video).getIs_deleted());
        assertEquals(0.1f, face.getScaleX(), 0.01f);
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        List<ImageEntity> left = db.getImgDao().getAllVideo();
        assertEquals(new File(AppFixture.root(), "DCIM/Travel/w.mp4").getAbsolutePath(), left.get(0).getImg_path());
        assertEquals(1, mediaRows(new File(left.get(0).getImg_path())));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_clear).getVisibility());
    }

    /** J8: the user centre's "unsorted" row opens the camera roll's grid; a tapped photo opens the cards on it. */
    @Test
    public void unsortedListHandsTappedPhotoToCards() throws Exception {
        Activity grid = open(open(home.get(), R.id.iv_menu), R.id.sb_no_clear_up);
        assertEquals("未整理", grid.getTitle());
        assertEquals(4, grid(grid).getChildCount());
        grid(grid).getChildAt(1).performClick();
        Activity cards = AppFixture.follow();
        assertEquals(AllClearUpActivity.class, cards.getClass());
        assertEquals("2/4", text(cards, R.id.tv_index));
        assertEquals("c.png", shown(cards).getImg_name());
    }

    /** J9: "新建" refuses an empty name with its toast, then makes the folder, the album row and its tile. */
    @Test
    public void newAlbumTileCreatesFolderAndRow() throws Exception {
        Activity cards = open(home.get(), R.id.sl_main);
        tile(cards, "新建").performClick();
        BasePopupView dialog = popup(cards);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, popup(cards));
        ((EditText) dialog.findViewById(R.id.ed_content)).setText("Party");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppFixture.idle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        File folder = new File(AppFixture.root(), "DCIM/Party");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getAbsolutePath(), album("Party").getCategory_path());
        tile(cards, "Party");
        tile(cards, "更多").performClick();
        assertEquals(CategoryManageActivity.class, AppFixture.follow().getClass());
    }

    /** Issue 10: sorting posts database_change, so the home screen recounts its progress when it comes back. */
    @Test
    public void homeRecountsAfterSortingWhenResumed() throws Exception {
        assertEquals("2/6", text(home.get(), R.id.tv_clear_number));
        home.pause();
        Activity cards = open(home.get(), R.id.sl_main);
        tile(cards, "Travel").performClick();
        AppFixture.idle();
        cards.finish();
        home.resume();
        AppFixture.idle();
        assertEquals("3/6", text(home.get(), R.id.tv_clear_number));
    }

    private static Activity open(Activity from, int id) throws Exception { // taps a view, builds the screen it starts
        from.findViewById(id).performClick();
        return AppFixture.follow();
    }

    private static BasePopupView popup(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof BasePopupView ? (BasePopupView) top : null;
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.rv_image);
    }

    private static View card(Activity a, int id) {
        ViewPager2 pager = a.findViewById(R.id.vp_image);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(pager.getCurrentItem()).findViewById(id);
    }

    private static ImageEntity shown(Activity a) {
        ViewPager2 pager = a.findViewById(R.id.vp_image);
        return entities(pager).get(pager.getCurrentItem());
    }

    private static List<ImageEntity> entities(ViewPager2 pager) {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        return adapter instanceof ImageClearUpAdapter ? ((ImageClearUpAdapter) adapter).getImageEntities()
                : ((VideoClearUpAdapter) adapter).getImageEntities();
    }

    private static View tile(Activity a, String name) {
        RecyclerView strip = a.findViewById(R.id.rv_category);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text(strip.getChildAt(i), R.id.tv_category_name).equals(name)) return strip.getChildAt(i);
        }
        throw new AssertionError("no album tile " + name);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String badge(Activity a) { // the text the bin button draws as its badge
        StringBuilder drawn = new StringBuilder();
        View badge = a.findViewById(R.id.biv_delete);
        badge.draw(new Canvas(Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    private ImageEntity row(ImageEntity e) {
        return db.getImgDao().getImgById(String.valueOf(e.getImg_id()));
    }

    private CategoryEntity album(String name) {
        for (CategoryEntity c : db.getCategoryDao().getAllOtherCategory()) {
            if (name.equals(c.getCategory_name())) return c;
        }
        throw new AssertionError("no album " + name);
    }

    private static int mediaRows(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(file.getName().endsWith(".mp4")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return c.getCount();
        }
    }

    private static void touch(View v, int action, float y, long down) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 360, y, 0));
    }

    private static void tap(View v) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 600, down);
        touch(v, MotionEvent.ACTION_UP, 600, down);
    }

    private static void dragUp(View v, float toY) { // from low on the card to toY (the screen is 1280 px high)
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 1000, down);
        touch(v, MotionEvent.ACTION_MOVE, 960, down);
        touch(v, MotionEvent.ACTION_MOVE, toY, down);
        touch(v, MotionEvent.ACTION_UP, toY, down);
    }
}
