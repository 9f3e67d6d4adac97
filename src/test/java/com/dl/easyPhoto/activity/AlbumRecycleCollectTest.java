/*
 * Builds a device with five dated photos in three DCIM folders and one short video, then runs
 * MainActivity once so its scan fills the database. Each test opens one screen, drives it with
 * taps, long presses and the confirm button, and checks the toast, the screen's adapter list, the
 * DAO rows, the files and the media store. The helpers change rows straight through the DAOs, as
 * the sorting screens do.
 */
package com.dl.easyPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CategoryManageAdapter;
import com.dl.easyPhoto.adapter.CollectShowAdapter;
import com.dl.easyPhoto.adapter.RecycleImageShowAdapter;
import com.dl.easyPhoto.database.dao.CategoryDao;
import com.dl.easyPhoto.database.dao.ImgDao;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.dl.easyPhoto.widget.DialogConfirm;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Album management, the recycle bin and favourites (jobs J10-J12) on photos scanned by MainActivity and
 * deleted or favourited the way the sorting screens do it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumRecycleCollectTest {
    /**
     * Both DAOs come from the database instance built after the scan, so they read the rows the
     * scan wrote.
     */
    private ImgDao imgDao;
    private CategoryDao categoryDao;
    /**
     * Holds the screen open() built, so that tearDown can destroy it.
     */
    private ActivityController<? extends Activity> screen;
    private File a, b, t1, t2, f1, v;

    @Before
    public void setUp() throws Exception {
        AppFixture.device();
        // Each taken-time is ten billion milliseconds after the one before, so the time order a,
        // b, t1, t2, f1 is fixed.
        a = AppFixture.photo("DCIM/Camera/a.png", AppFixture.gradient(0), 1_600_000_000_000L);
        b = AppFixture.photo("DCIM/Camera/b.png", AppFixture.gradient(40), 1_610_000_000_000L);
        t1 = AppFixture.photo("DCIM/Travel/t1.png", AppFixture.gradient(70), 1_620_000_000_000L);
        t2 = AppFixture.photo("DCIM/Travel/t2.png", AppFixture.gradient(90), 1_630_000_000_000L);
        f1 = AppFixture.photo("DCIM/Food/f1.png", AppFixture.gradient(20), 1_640_000_000_000L);
        v = AppFixture.video("DCIM/Camera/v.mp4", 3000);
        // The idle lets the scan on the worker threads write its rows before MainActivity is
        // destroyed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppFixture.idle();
        main.destroy();
        AppDataBase db = AppDataBase.getDatabaseInstance(RuntimeEnvironment.getApplication());
        imgDao = db.getImgDao();
        categoryDao = db.getCategoryDao();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.destroy();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle lets its worker
     * loads finish before the test reads its views.
     */
    private <T extends Activity> T open(Class<T> cls) {
        screen = Robolectric.buildActivity(cls).setup();
        AppFixture.idle();
        return cls.cast(screen.get());
    }

    /**
     * Looks through photos by time, then videos, then deleted rows, matching the full path. A null
     * result therefore means the row is in none of the three lists, which is what
     * assertNull(row(f)) checks after a deletion for good.
     */
    private ImageEntity row(File file) {
        for (ImageEntity e : imgDao.loadAllImgByTime()) if (e.getImg_path().equals(file.getPath())) return e;
        for (ImageEntity e : imgDao.getAllVideo()) if (e.getImg_path().equals(file.getPath())) return e;
        for (ImageEntity e : imgDao.loadAllDeleteTimeImg()) if (e.getImg_path().equals(file.getPath())) return e;
        return null;
    }

    // as the sorting screens delete a photo: soft, stamped with the time of deletion
    private void delete(File file, long when) {
        // The file must have a row; otherwise e is null and the test fails here. The bin orders
        // its list by this stamp.
        ImageEntity e = row(file);
        e.setIs_deleted(1);
        e.setImg_last_access_date_time(when);
        imgDao.updateImg(e);
    }

    /**
     * The favourites list is ordered by favorite_date_time, so the larger stamp comes first.
     */
    private void favourite(File file, long when) {
        ImageEntity e = row(file);
        e.setIs_favorite(1);
        e.setFavorite_date_time(when);
        imgDao.updateImg(e);
    }

    /**
     * The list order is kept, so comparing toString() checks both the members and their order.
     */
    private static List<String> names(List<CategoryEntity> albums) {
        List<String> names = new ArrayList<>();
        for (CategoryEntity c : albums) names.add(c.getCategory_name());
        return names;
    }

    private static List<String> paths(List<ImageEntity> images) {
        List<String> paths = new ArrayList<>();
        if (images != null) for (ImageEntity e : images) paths.add(e.getImg_path());
        return paths;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, so only the first
     * rows on the 640dp-high window can be used.
     */
    private static View cell(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // the user's finger held on the view until the long press fires, then lifted
    private static void longPress(View view) {
        // Both events share the down time t, and the up event is stamped 1000 ms later.
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The 20-pixel offset puts the touch inside the view rather than on its corner.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        // Advancing the main looper one second while the finger is still down lets the long-press
        // callback fire before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        AppFixture.idle();
    }

    // taps the popup row or button showing this text
    private static void tap(Activity activity, String text) {
        // Searches the whole decor view, so rows and buttons of popups added to the window are
        // found too.
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
        AppFixture.idle();
    }

    /**
     * Children are searched from last to first, so the most recently added popup wins over a
     * screen view showing the same text. isShown() skips hidden views, and the text must match
     * exactly.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void confirm(Activity activity) {
        // findViewById returns the first btn_confirm in tree order, so this presses the intended
        // one only while a single such dialog is in the window.
        activity.getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
        AppFixture.idle();
    }

    private static boolean inMediaStore(File file) {
        // Matches the DATA column against the absolute path the fixture wrote.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            return c.getCount() > 0;
        }
    }

    // ---- J10 albums

    private CategoryManageActivity openAlbums() {
        // Each setUp starts with cleared preferences. tap() fails if the guide's 知道了 button is not
        // showing.
        CategoryManageActivity activity = open(CategoryManageActivity.class);
        tap(activity, "知道了");
        return activity;
    }

    @Test
    public void albumLongPressDeletesThenRestores() throws Exception {
        CategoryManageActivity activity = openAlbums();
        // The adapter is kept and its list read again after each action, so the checks see what
        // the screen now shows.
        CategoryManageAdapter live = (CategoryManageAdapter) ((RecyclerView) activity.findViewById(R.id.rv_category)).getAdapter();
        // the camera roll, the video folder and the similar/repeat groups are no albums to manage
        assertEquals("[Food, Travel]", names(live.getCategoryEntities()).toString());
        AppFixture.screenshot(activity, "CategoryManageActivity");

        // Position 1 is Travel, given the [Food, Travel] order checked just before.
        longPress(cell(activity, R.id.rv_category, 1).findViewById(R.id.riv_image));
        tap(activity, "删除");
        confirm(activity);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[Food]", names(live.getCategoryEntities()).toString());
        assertEquals("[Travel]", names(categoryDao.getDeleteCategory()).toString());
        // Deleting an album only moves it to the deleted list, and its files stay on disk.
        assertTrue(t1.exists() && t2.exists());

        // Travel is the only deleted album, so it sits at position 0 of the deleted list.
        longPress(cell(activity, R.id.rv_category_delete, 0).findViewById(R.id.riv_image));
        tap(activity, "恢复");
        confirm(activity);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[Food, Travel]", names(live.getCategoryEntities()).toString());
        assertTrue(categoryDao.getDeleteCategory().isEmpty());
    }

    @Test
    public void deletedAlbumDeletesForGood() throws Exception {
        // Food is marked deleted in the table before the screen opens, so the screen starts with
        // it in the deleted list.
        List<CategoryEntity> albums = categoryDao.getOtherCategory();
        CategoryEntity food = albums.get(names(albums).indexOf("Food"));
        food.setIs_deleted(1);
        categoryDao.updateCategory(food);
        CategoryManageActivity activity = openAlbums();

        longPress(cell(activity, R.id.rv_category_delete, 0).findViewById(R.id.riv_image));
        tap(activity, "彻底删除");
        confirm(activity);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(f1.exists());
        assertFalse(inMediaStore(f1));
        assertNull(row(f1));
        assertTrue(categoryDao.getDeleteCategory().isEmpty());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_category_delete)).getAdapter().getItemCount());
        // Deleting for good removes the file, its media store entry and its row, and leaves other
        // albums' files alone.
        assertTrue(t1.exists());
    }

    // ---- J11 recycle bin

    private RecycleActivity openBin() {
        // With stamps 1000, 2000 and 3000, the latest-deleted order is v, a, t1.
        delete(t1, 1000);
        delete(a, 2000);
        delete(v, 3000);
        return open(RecycleActivity.class);
    }

    @Test
    public void binListsDeletedAndSortsByTheChosenOrder() throws Exception {
        RecycleActivity activity = openBin();
        RecycleImageShowAdapter adapter = (RecycleImageShowAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recycle)).getAdapter();
        // latest deleted first
        assertEquals(List.of(v.getPath(), a.getPath(), t1.getPath()), paths(adapter.getImageEntities()));
        AppFixture.screenshot(activity, "RecycleActivity");

        activity.findViewById(R.id.iv_sort).performClick();
        tap(activity, "文件从大到小");
        // Compared with the DAO's own size query, so the expected order comes from that query. The
        // video, a 132-byte header, comes last.
        assertEquals(paths(imgDao.loadAllDeleteSizeB2sImg()), paths(adapter.getImageEntities()));
        assertEquals(v.getPath(), paths(adapter.getImageEntities()).get(2));
    }

    @Test
    public void binRestoresSelectionToItsAlbum() throws Exception {
        RecycleActivity activity = openBin();
        // Position 1 is a in the order v, a, t1.
        cell(activity, R.id.rv_recycle, 1).performClick();
        activity.findViewById(R.id.btn_recover).performClick();
        AppFixture.idle();
        confirm(activity);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(v.getPath(), t1.getPath()),
                paths(((RecycleImageShowAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recycle)).getAdapter()).getImageEntities()));
        // a is no longer deleted, so row() now finds it in the photos by time and can read its
        // category.
        assertTrue(paths(imgDao.getCategoryImg(row(a).getCategory_id())).contains(a.getPath()));
    }

    @Test
    public void binDeletesSelectionForGood() throws Exception {
        RecycleActivity activity = openBin();
        // Positions 0 and 2 are v and t1, so only a is left in the bin.
        cell(activity, R.id.rv_recycle, 0).performClick();
        cell(activity, R.id.rv_recycle, 2).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        AppFixture.idle();
        confirm(activity);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(t1.exists() || v.exists());
        assertFalse(inMediaStore(t1));
        assertNull(row(t1));
        assertNull(row(v));
        assertEquals(List.of(a.getPath()),
                paths(((RecycleImageShowAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recycle)).getAdapter()).getImageEntities()));
    }

    @Test
    public void binWithNothingSelectedSaysSo() throws Exception {
        RecycleActivity activity = openBin();
        activity.findViewById(R.id.btn_recover).performClick();
        assertEquals("请选择要恢复的图片", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        // Neither button changed anything: all three rows are still deleted.
        assertEquals(3, imgDao.getAllDeleteImg());
    }

    // ---- J12 favourites

    @Test
    public void favouritesShowOpenAndUnfavourite() throws Exception {
        // v has the later favourite stamp, so the list shows v before b. Only the video's cell
        // shows iv_video.
        favourite(b, 1000);
        favourite(v, 2000);
        CollectionActivity activity = open(CollectionActivity.class);
        CollectShowAdapter adapter = (CollectShowAdapter) ((RecyclerView) activity.findViewById(R.id.rv_collection)).getAdapter();
        assertEquals(List.of(v.getPath(), b.getPath()), paths(adapter.getImageEntities()));
        assertEquals(View.VISIBLE, cell(activity, R.id.rv_collection, 0).findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, cell(activity, R.id.rv_collection, 1).findViewById(R.id.iv_video).getVisibility());
        AppFixture.screenshot(activity, "CollectionActivity");

        // A tap on b opens the image viewer as the last child of the decor, and it is dismissed
        // before the long press.
        cell(activity, R.id.rv_collection, 1).performClick();
        AppFixture.idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ImageViewerPopupView);
        ((BasePopupView) decor.getChildAt(decor.getChildCount() - 1)).dismiss();

        longPress(cell(activity, R.id.rv_collection, 1));
        // lifting the finger after the long press opens nothing over the confirm
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof DialogConfirm);
        assertNotNull(find(decor, "确定要取消收藏该图片吗？"));
        // Confirming clears is_favorite in the row and drops b from the adapter's list.
        confirm(activity);
        assertEquals(List.of(v.getPath()), paths(adapter.getImageEntities()));
        assertEquals(0, row(b).getIs_favorite());
    }
}
