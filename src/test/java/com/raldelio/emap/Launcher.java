/*
 * awaitNext turns the main looper until the splash screen starts its successor. That Intent is
 * then used to build MainCategoryActivity directly, because Robolectric does not start the next
 * activity by itself. HttpClientTestRunner lets the splash screen's HttpClient classes load, and
 * native graphics mode gives the screenshot real pixels.
 */
package com.raldelio.emap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as the host would: mounts the SD card, starts the manifest's launcher activity,
 * runs it until the main menu shows, prints the menu's titles and saves a screenshot of it in
 * target/main-menu.png. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Runs the main looper until the activity starts another one or finishes. */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        // Waits up to 400 rounds of 50 ms, about 20 s, sleeping between idles so work on other
        // threads can post back to the looper. It returns null on timeout, or when the activity
        // finishes without starting another.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so the decor view must already be
        // laid out, as setup() leaves it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch Intent, so the test follows whatever activity
        // the manifest marks as the entry point.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = awaitNext(splash);
        Activity menu = Robolectric.buildActivity(MainCategoryActivity.class, next).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.mygridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + ((Map) grid.getAdapter().getItem(i)).get("imageTitle"));
        }
        screenshot(menu, "target/main-menu.png");
        System.out.println("screenshot: target/main-menu.png");
    }
}
