/*
 * Checks two things BaseActivity gives its subclasses, through a minimal subclass: the title bar
 * set up from initView, and storage permission requests made through XXPermissions. The subclass
 * uses a framework list-item layout and no data setup, so only BaseActivity's own work runs. The
 * permission test answers Android's request through Robolectric's ShadowActivity, refusing first.
 * It then grants beforehand, so the second request reports granted without asking.
 */
package com.dl.easyPhoto.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen built on BaseActivity, as the app's activities are. */
    public static class TitleActivity extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // A framework layout keeps the screen free of app resources.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // The title text the test looks for; the right title is a second text in the bar.
            setTitle("相册整理");
            setRightTitle("全选");
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void titleBarShowsTheTitleAndItsBackButtonFinishes() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        TitleBar titleBar = activity.getTitleBar();
        assertTrue(titleBar.isShown());
        ArrayList<View> found = new ArrayList<>();
        titleBar.findViewsWithText(found, "相册整理", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());

        // The bar's first child is treated as the back button; clicking it must finish the
        // activity.
        titleBar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionRequestReportsDeniedThenGranted() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        List<String> answer = new ArrayList<>();
        XXPermissions.with(activity).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Fails the test if the first request reports success before the user has
                // answered.
                fail("granted without the user's consent");
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Records the permissions and the never flag as one string for an exact
                // comparison.
                answer.add("denied " + permissions + " " + never);
            }
        });
        // Android asks the user, who refuses.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The refusal is handed to the activity by hand, which passes it on to the library's
        // callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // After this single refusal, never is reported as true.
        assertEquals(Collections.singletonList("denied [" + Permission.WRITE_EXTERNAL_STORAGE + "] true"), answer);

        answer.clear();
        // Granting through the application shadow lets the next request succeed without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(XXPermissions.isGranted(activity, Permission.WRITE_EXTERNAL_STORAGE));
        XXPermissions.with(activity).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                answer.add("granted " + permissions + " " + all);
            }
        });
        // Checked straight after request() with no idling, so the granted callback has already
        // run.
        assertEquals(Collections.singletonList("granted [" + Permission.WRITE_EXTERNAL_STORAGE + "] true"), answer);
    }
}
