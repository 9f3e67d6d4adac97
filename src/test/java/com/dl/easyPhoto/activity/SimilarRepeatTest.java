/*
 * Robolectric tests for grouping identical and near-identical camera photos. In these tests
 * identical shots become repeat groups and near ones become similar groups, and both are shown on
 * the home tiles and on two screens. The @Before method writes a fixed camera roll, launches the
 * home and waits until the background scan has stored the similar group. Most tests then reach a
 * screen through open(), which clicks a home tile, builds whatever activity that click started and
 * records its controller so close() can destroy it before the home. Helpers read results from the
 * database singleton (dao, members), from the screen's outer list (adapter, row) and from views
 * added to the decor view (popups). Some tests edit the stored groups or add photos and fire a
 * rescan before checking.
 */
package com.dl.easyPhoto.activity;

import static com.dl.easyPhoto.AppFixture.gradient;
import static com.dl.easyPhoto.AppFixture.idle;
import static com.dl.easyPhoto.AppFixture.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageSimilarGroupAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CompareGroupEntity;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.widget.DialogDeleteConfirm;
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
import java.util.ArrayList;
import java.util.List;

/** 相似/重复图片：首页扫描分组（B3），相似、重复两个页面（J13、J14）及扫描中新组加入已打开的页面 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimilarRepeatTest {
    /**
     * Fixed base capture time; every photo time is an offset from it, so the gaps between shots
     * are the same on each run.
     */
    private static final long T = 1_700_000_000_000L;
    /**
     * Similar tile first, repeat tile second; groupFoundWhileItsScreenIsOpenAppearsThere relies on
     * index 0 being similar and 1 being repeat when it picks the group name prefix.
     */
    private static final int[] TILES = {R.id.sl_album_similar, R.id.sl_album_repeat};
    /**
     * Every screen built by open(); close() destroys them all before the home.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ActivityController<MainActivity> home;
    /**
     * Kept so tests can check which files a delete removed and which it left; no test inspects a1
     * or c.
     */
    private File a2, b1, b2;

    /** 相机里：两张同样的照片相隔 2 秒，一分钟后两张相近的照片相隔 3 秒，再 2 秒后一张无关的照片；首页扫描 */
    @Before
    public void scan() throws Exception {
        AppFixture.device();
        photo("DCIM/Camera/a1.png", gradient(0), T);
        a2 = photo("DCIM/Camera/a2.png", gradient(0), T + 2000);
        // b1 has the same pixels as a1 and a2 but is taken a minute later, and the first test
        // expects it grouped with b2 rather than with them.
        b1 = photo("DCIM/Camera/b1.png", gradient(0), T + 60000);
        b2 = photo("DCIM/Camera/b2.png", gradient(6), T + 63000);
        // A flat green image unlike any gradient; the tests expect c in no group.
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        photo("DCIM/Camera/c.png", green, T + 65000);
        // setup() takes the home through create, start and resume, which starts the scan the loop
        // below waits for.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // 扫描在后台线程：等到最后一组（相似）写进库，再让主线程跑完它贴出的更新
        for (int i = 0; i < 30 && dao().getImgDao().getAllSimilarSize() < 2; i++) idle();
        idle();
    }

    @After
    public void close() {
        // Opened screens go first, then the home they were started from.
        for (ActivityController<?> c : opened) c.destroy();
        home.destroy();
    }

    @Test
    public void scanGroupsTheSameShotsAsRepeatAndTheNearOnesAsSimilarOnTheHomeTiles() {
        // members turns each group into its file names, so one repeat group holding the identical
        // pair reads as a single inner list.
        assertEquals("[[a1.png, a2.png]]", members(dao().getCompareGroupDao().getAllRepeatGroups()));
        assertEquals("[[b1.png, b2.png]]", members(dao().getCompareGroupDao().getAllSimilarGroups()));
        // Each tile shows the number of photos in its groups: two here, one pair each.
        assertEquals("2张", text(home.get(), R.id.tv_album_repeat_count));
        assertEquals("2张", text(home.get(), R.id.tv_album_similar_count));
    }

    @Test
    public void eachScreenKeepsTheFirstPhotoSelectsTheOthersSwitchesModeAndPreviews() throws Exception {
        // The same checks run on the similar screen and then on the repeat screen.
        for (int tile : TILES) {
            Activity screen = open(tile);
            AppFixture.screenshot(screen, screen.getClass().getSimpleName());
            // These are the adapter's own entities, so later isSelected reads see what the clicks
            // change without reloading anything.
            List<CompareGroupImgEntity> imgs = adapter(screen).getGroupEntities().get(0).getCompareImg();
            assertEquals(1, adapter(screen).getItemCount());
            // The first photo of a group is kept unselected and the rest are selected, which gives
            // the button's count of one item.
            assertEquals("[false, true]", "[" + imgs.get(0).isSelected() + ", " + imgs.get(1).isSelected() + "]");
            assertTrue(text(screen, R.id.btn_similar_delete).contains("共1项"));

            // 点第二张：取消选中并显示为大图
            View row = row(screen);
            ((RecyclerView) row.findViewById(R.id.rv_similar)).getChildAt(1).performClick();
            idle();
            assertFalse(imgs.get(1).isSelected());
            assertTrue(text(screen, R.id.btn_similar_delete).contains("共0项"));
            // 全选行点两下：先全不选，再把每组第一张之外都选上
            screen.findViewById(R.id.ll_all_check).performClick();
            screen.findViewById(R.id.ll_all_check).performClick();
            idle();
            assertTrue(imgs.get(1).isSelected());
            assertEquals("取消全选", text(screen, R.id.tv_all_check_status));

            // 大图预览
            row(screen).findViewById(R.id.iv_image).performClick();
            idle();
            assertEquals(1, popups(screen, ImageViewerPopupView.class).size());

            // 小图模式：不显示大图，显示张数，三列
            View right = ((BaseActivity) screen).getTitleBar().getChildAt(2);
            right.performClick();
            idle();
            assertEquals("大图模式", ((TextView) right).getText().toString());
            assertEquals(View.GONE, row(screen).findViewById(R.id.iv_image).getVisibility());
            assertEquals("2张相似", ((TextView) row(screen).findViewById(R.id.tv_count)).getText().toString());
            assertTrue(((RecyclerView) row(screen).findViewById(R.id.rv_similar)).getLayoutManager() instanceof GridLayoutManager);
        }
    }

    @Test
    public void deleteSendsAUserWhoIsNotVipToTheVipCentre() throws Exception {
        for (int tile : TILES) {
            Activity screen = open(tile);
            // A user who is not VIP sees the badge on the delete button.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_vip).getVisibility());
            screen.findViewById(R.id.ll_delete).performClick();
            // The delete click starts the VIP centre at once, with no confirm dialog; the start is
            // recorded on the application's shadow.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VIPCenterActivity.class.getName(), next.getComponent().getClassName());
        }
        // After both screens, neither selected photo was deleted.
        assertTrue(a2.exists() && b2.exists());
    }

    @Test
    public void vipDeleteRemovesTheSelectedFilesAndDissolvesTheGroupLeftWithOnePhoto() throws Exception {
        // Stores the user_type value under which delete opens the confirm dialog instead of the
        // VIP centre.
        SPStaticUtils.put("user_type", "VU");
        for (int tile : TILES) {
            Activity screen = open(tile);
            screen.findViewById(R.id.ll_delete).performClick();
            idle();
            // Confirms through the first DialogDeleteConfirm attached to the decor view.
            popups(screen, DialogDeleteConfirm.class).get(0).findViewById(R.id.btn_confirm).performClick();
            idle();
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            // Each group is left with its unselected first photo only, so it drops out of the list
            // and no row remains.
            assertEquals(0, adapter(screen).getItemCount());
        }
        assertFalse(a2.exists() || b2.exists());
        // b1 was the kept first photo of its group and survives; only the selected second photos
        // are removed.
        assertTrue(b1.exists());
        assertEquals("[]", members(dao().getCompareGroupDao().getAllRepeatGroups()));
        assertEquals("[]", members(dao().getCompareGroupDao().getAllSimilarGroups()));
        // No image is counted in a repeat or similar group any more.
        assertEquals(0, dao().getImgDao().getAllRepeatSize() + dao().getImgDao().getAllSimilarSize());
    }

    /** 问题 27：第一组删掉后，点下面那组（没重新绑定）的照片，改的是那组自己的选中，大图也是那组的 */
    @Test
    public void afterTheFirstGroupLeavesATapBelowActsOnItsOwnGroup() throws Exception {
        SPStaticUtils.put("user_type", "VU");
        // The b1/b2 group found by the scan.
        CompareGroupEntity second = dao().getCompareGroupDao().getAllSimilarGroups().get(0);
        second.setCategory_type(3); // 两组重复
        // Saved again with category type 3; the repeat screen then lists it beside the a group, as
        // the count below checks.
        dao().getCompareGroupDao().insertCompareGroup(second);
        Activity screen = open(R.id.sl_album_repeat);
        RecyclerView rows = screen.findViewById(R.id.rv_similar);
        assertEquals(2, adapter(screen).getItemCount());
        // 第二组的第二张取消选中，只删第一组的
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.rv_similar)).getChildAt(1).performClick();
        screen.findViewById(R.id.ll_delete).performClick();
        idle();
        popups(screen, DialogDeleteConfirm.class).get(0).findViewById(R.id.btn_confirm).performClick();
        idle();
        // The a group dissolves and the b group is now the only row.
        assertEquals(1, adapter(screen).getItemCount());
        // Captured from the adapter's data for the group now at position 0, before the tap.
        CompareGroupImgEntity img = adapter(screen).getGroupEntities().get(0).getCompareImg().get(1);
        ((RecyclerView) row(screen).findViewById(R.id.rv_similar)).getChildAt(1).performClick();
        assertTrue(img.isSelected());
        row(screen).findViewById(R.id.iv_image).performClick();
        idle();
        assertEquals(1, popups(screen, ImageViewerPopupView.class).size());
    }

    @Test
    public void repeatGroupLeftWithOnePhotoIsLeftOutAndSelectAllStillWorks() throws Exception {
        // a2 left the group elsewhere (ImageInfoUtils.deleteImg drops its group rows the same way)
        dao().getCompareGroupImgDao().deleteImg(a2.getPath());
        Activity screen = open(R.id.sl_album_repeat);
        // A group with a single member is not shown.
        assertEquals(0, adapter(screen).getItemCount());
        screen.findViewById(R.id.ll_all_check).performClick();
        // Select-all on an empty list leaves the status at 全选 and does not fail.
        assertEquals("全选", text(screen, R.id.tv_all_check_status));
        // By the time of this check the one-photo group is gone from the database as well.
        assertEquals("[]", members(dao().getCompareGroupDao().getAllRepeatGroups()));
    }

    @Test
    public void groupFoundWhileItsScreenIsOpenAppearsThere() throws Exception {
        // For the similar screen the second shot differs (gradient 6); for the repeat screen it is
        // identical.
        Bitmap[] second = {gradient(6), gradient(0)};
        for (int i = 0; i < 2; i++) {
            Activity screen = open(TILES[i]);
            // Each new pair is two minutes after the previous one and its shots are four seconds
            // apart, far from the setup photos.
            photo("DCIM/Camera/d" + i + "1.png", gradient(0), T + 120000 * (i + 1));
            photo("DCIM/Camera/d" + i + "2.png", second[i], T + 120000 * (i + 1) + 4000);
            // Fires the event that starts another scan, which the wait below watches for.
            BusUtils.post("get_permission", true);
            // 扫描会找两遍组（先按旧数据、扫完后再一遍），新组由哪一遍找到都行：只看它到了页面上
            String name = (i == 0 ? "similar_" : "repeat_") + "d" + i + "1.png";
            for (int k = 0; k < 30 && !shows(screen, name); k++) idle();
            assertTrue(name, shows(screen, name));
        }
    }

    /** 再扫一遍时，先按库里的旧数据、扫完照片后再各找一遍组：两遍一先一后，新的每对只存一组 */
    @Test
    public void aRescanStoresEachNewGroupOnce() throws Exception {
        Bitmap big = Bitmap.createScaledBitmap(gradient(0), 1000, 1000, false); // 大图找得慢，两遍若同时跑就会重叠
        for (int i = 0; i < 4; i++) {
            // Four pairs of identical large photos, two seconds apart within a pair and two
            // minutes between pairs.
            photo("DCIM/Camera/e" + i + "1.png", big, T + 120000 * (i + 1));
            photo("DCIM/Camera/e" + i + "2.png", big, T + 120000 * (i + 1) + 2000);
        }
        BusUtils.post("get_permission", true);
        // 照片少，照片扫描先把新照片写进库，主线程才开始按旧数据找组
        for (int k = 0; k < 100 && dao().getImgDao().getTotalSize() < 13; k++) Thread.sleep(20);
        // Five repeat groups are expected: the a pair plus the four e pairs.
        for (int k = 0; k < 60 && dao().getCompareGroupDao().getAllRepeatGroups().size() < 5; k++) idle();
        // A few more idles give a later pass time to write any duplicate group, which would then
        // show up as a sixth name.
        for (int k = 0; k < 4; k++) idle();
        List<String> names = new ArrayList<>();
        for (CompareGroupEntity g : dao().getCompareGroupDao().getAllRepeatGroups()) names.add(g.getGroup_name());
        // Each pair appears once, in the order the DAO returns.
        assertEquals("[repeat_a1.png, repeat_e01.png, repeat_e11.png, repeat_e21.png, repeat_e31.png]", names.toString());
    }

    /**
     * Looks at the adapter's data, not its views, so a group counts even before its row is laid
     * out.
     */
    private static boolean shows(Activity screen, String groupName) {
        for (CompareGroupEntity g : adapter(screen).getGroupEntities())
            if (g.getGroup_name().equals(groupName)) return true;
        return false;
    }

    private Activity open(int tile) throws Exception {
        // Robolectric records the started activity instead of launching it; the next line reads
        // that record.
        home.get().findViewById(tile).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the intent, so the same helper serves both the similar and the
        // repeat screen.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed so the screen receives its extras.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        // Lets the screen's posted loading finish before the caller checks anything.
        idle();
        return screen.get();
    }

    /**
     * The application-wide database instance that the DAOs are reached through.
     */
    private static AppDataBase dao() {
        return AppDataBase.getDatabaseInstance(RuntimeEnvironment.getApplication());
    }

    /** 每组成员的文件名 */
    private static String members(List<CompareGroupEntity> groups) {
        List<List<String>> names = new ArrayList<>();
        for (CompareGroupEntity g : groups) {
            List<String> group = new ArrayList<>();
            // Members of a group are looked up by group id, giving strings like "[[a1.png,
            // a2.png]]", or "[]" when there are no groups.
            for (CompareGroupImgEntity img : dao().getCompareGroupImgDao().getSimilarImg(g.getCompare_group_id()))
                group.add(img.getImg_name());
            names.add(group);
        }
        return names.toString();
    }

    private static ImageSimilarGroupAdapter adapter(Activity screen) {
        // The outer list is found first because each row's inner list shares its id but sits below
        // it in the tree.
        return (ImageSimilarGroupAdapter) ((RecyclerView) screen.findViewById(R.id.rv_similar)).getAdapter();
    }

    private static View row(Activity screen) {
        // The first child row; after a removal this is whichever group now sits on top.
        return ((RecyclerView) screen.findViewById(R.id.rv_similar)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 弹窗是加在页面 decor view 上的 */
    private static <T extends View> List<T> popups(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<T> found = new ArrayList<>();
        // Only direct children of the decor view are matched; the list is empty when none is
        // showing.
        for (int i = 0; i < decor.getChildCount(); i++)
            if (type.isInstance(decor.getChildAt(i))) found.add(type.cast(decor.getChildAt(i)));
        return found;
    }
}
