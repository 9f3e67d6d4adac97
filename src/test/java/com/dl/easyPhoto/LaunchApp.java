package com.dl.easyPhoto;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * "Start the app" under Robolectric, on a device made by AppFixture: the photos of -Dlaunch.photos=DIR
 * (its tree copied into external storage) or a few generated ones, the backend stand-in (or the one
 * -DeasyPhoto.server names), storage granted. Launches the LAUNCHER activity (or -Dlaunch.activity),
 * agrees to the privacy dialog as the user would, follows every screen the app starts and writes a PNG
 * of each to target/screenshots/ (or -Dscreenshot.dir).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String server = System.getProperty("easyPhoto.server");
        AppFixture.device();
        if (server != null) System.setProperty("easyPhoto.server", server);
        String photos = System.getProperty("launch.photos");
        if (photos != null) {
            AppFixture.copyPhotos(new File(photos));
        } else {
            long now = System.currentTimeMillis();
            AppFixture.photo("DCIM/Camera/IMG_1.png", AppFixture.gradient(0), now - 60_000);
            AppFixture.photo("DCIM/Camera/IMG_2.png", AppFixture.gradient(6), now - 58_000);
            AppFixture.photo("DCIM/Camera/IMG_3.png", AppFixture.gradient(40), now - 30_000);
            AppFixture.photo("Pictures/Screenshots/Screenshot_1.png", AppFixture.gradient(90), now - 20_000);
            AppFixture.photo("DCIM/Travel/IMG_4.png", AppFixture.gradient(20), now - 10_000);
            AppFixture.video("DCIM/Camera/VID_1.mp4", 5_000);
        }
        Application app = RuntimeEnvironment.getApplication();
        String wanted = System.getProperty("launch.activity", "");
        Intent intent = wanted.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, wanted));
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        for (int i = 1; activity != null; i++) {
            AppFixture.idle(); // the scan and the grouping run on worker threads
            System.out.println(activity.getClass().getSimpleName() + ": "
                    + AppFixture.screenshot(activity, i + "-" + activity.getClass().getSimpleName()));
            View decor = activity.getWindow().getDecorView();
            ArrayList<View> later = new ArrayList<>();
            decor.findViewsWithText(later, "暂不更新", View.FIND_VIEWS_WITH_TEXT);
            if (!later.isEmpty()) { // the optional update's dialog: declined, and the screen again
                later.get(0).performClick();
                AppFixture.screenshot(activity, i + "-" + activity.getClass().getSimpleName() + "-declined-update");
            }
            View agree = decor.findViewById(R.id.btn_agree);
            if (agree != null) agree.performClick(); // the privacy dialog's 同意并继续
            activity = AppFixture.follow();
        }
    }
}
