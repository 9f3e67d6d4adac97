package com.dl.easyPhoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.backend.AppServer;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.stub.MediaStoreProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

/**
 * The device the app runs on here, for the start and the tests: its photo folders, its media store
 * (the stand-in in stubs/), the backend stand-in on a free port of this machine, storage permission
 * granted as the user's tap would, and following the screens the app opens.
 */
@SuppressWarnings("unchecked")
public final class AppFixture {
    private static HttpServer backend;

    /**
     * Forgets what an earlier test left in process-wide state: the database instance, the preferences,
     * and the screens still registered on the bus (a test's activities are never destroyed for it).
     * The app's worker tasks an earlier test started finish first: they write through the database
     * instance, which would then be this test's.
     */
    public static void fresh() throws Exception {
        Field pools = ThreadUtils.class.getDeclaredField("TYPE_PRIORITY_POOLS");
        pools.setAccessible(true);
        for (Map<Integer, ExecutorService> byPriority : ((Map<Integer, Map<Integer, ExecutorService>>) pools.get(null)).values()) {
            for (ExecutorService pool : byPriority.values()) {
                ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
                for (int i = 0; i < 400 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
                    Thread.sleep(50);
                }
            }
        }
        Method getInstance = BusUtils.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field buses = BusUtils.class.getDeclaredField("mClassName_BusesMap");
        buses.setAccessible(true);
        for (Set<?> registered : ((Map<String, Set<?>>) buses.get(getInstance.invoke(null))).values()) {
            registered.clear();
        }
        Field field = AppDataBase.class.getDeclaredField("databaseInstance");
        field.setAccessible(true);
        AppDataBase db = (AppDataBase) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
        SPStaticUtils.clear();
    }

    /** A fresh start on a device with a media store, a fresh backend the app points at, and storage granted. */
    public static void device() throws Exception {
        fresh();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        if (backend != null) {
            backend.stop(0);
        }
        backend = AppServer.start(0);
        System.setProperty("easyPhoto.server", "http://127.0.0.1:" + backend.getAddress().getPort() + "/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The root of external storage: DCIM/Camera is the camera roll, Pictures/Screenshots the screenshots. */
    public static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
    }

    /** A 100x100 red-to-yellow gradient whose first rows are blue: 0 and 6 rows score as similar (0.97). */
    public static Bitmap gradient(int blueRows) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                bitmap.setPixel(x, y, y < blueRows ? Color.BLUE : Color.rgb(255, x * 255 / 99, 0));
            }
        }
        return bitmap;
    }

    /** Writes a PNG under external storage, taken at the given time. */
    public static File photo(String path, Bitmap bitmap, long takenMillis) throws IOException {
        File file = new File(root(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(takenMillis);
        return file;
    }

    /** Writes the smallest MP4 header whose movie lasts the given milliseconds. */
    public static File video(String path, int durationMillis) throws IOException {
        File file = new File(root(), path);
        file.getParentFile().mkdirs();
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(file))) {
            o.writeInt(16); o.writeBytes("ftyp"); o.writeBytes("isom"); o.writeInt(512);
            o.writeInt(116); o.writeBytes("moov");
            o.writeInt(108); o.writeBytes("mvhd"); o.writeInt(0); o.writeInt(0); o.writeInt(0);
            o.writeInt(1000); o.writeInt(durationMillis); o.write(new byte[80]);
        }
        return file;
    }

    /** Copies a folder of photos and videos into external storage, keeping its sub-folders and the files' times. */
    public static void copyPhotos(File from) throws IOException {
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = root().toPath().resolve(from.toPath().relativize(p));
                Files.createDirectories(to.getParent());
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** Lets the main looper and the app's worker threads run for a while. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Builds the activity the app last started, or returns null when it started none. */
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Draws the activity's window into target/screenshots/NAME.png (or -Dscreenshot.dir). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
