package com.dl.easyPhoto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dl.easyPhoto.backend.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * "Start the app" under Robolectric: resolves the LAUNCHER activity from the manifest (or
 * -Dlaunch.activity=fully.qualified.Name), runs it through create/start/resume, lets the main
 * looper settle, then draws its window (decor view) into a PNG.
 *
 *   mvn -q test -Dtest=LaunchApp               -> target/screenshots/MainActivity.png
 *   mvn -q test -Dtest=LaunchApp -Dlaunch.activity=com.example.lab.MainActivity \
 *       -Dlaunch.qualifiers=w411dp-h891dp-xxhdpi -Dscreenshot.dir=shots
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launchAndScreenshot() throws Exception {
        String qualifiers = System.getProperty("launch.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers); // device size/density/locale/night, as in values-* dirs
        }
        // the app's own backend can't be had: unless -DeasyPhoto.server names a running one, its
        // stand-in serves on a free port and the app is pointed at it
        if (System.getProperty("easyPhoto.server") == null) {
            int backendPort = AppServer.start(0).getAddress().getPort();
            System.setProperty("easyPhoto.server", "http://127.0.0.1:" + backendPort + "/");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        String wanted = System.getProperty("launch.activity", "");
        if (wanted.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        } else {
            intent = new Intent().setComponent(new ComponentName(app, wanted));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
            // let posted work (async image loads, animations) settle for a moment of fake time
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View decor = controller.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));

            File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), cls.getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot of " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight()
                    + ") written to " + out.getAbsolutePath());
        }
    }
}
