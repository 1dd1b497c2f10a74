/*
 * Robolectric tests of the splash screen's start-up, one per external-storage case. With the card
 * mounted, it opens MainCategoryActivity and finishes. When the map archive can't be copied, it
 * toasts and stays open without launching anything. With the card removed, it toasts and finishes.
 * Launcher.awaitNext gives the activity the splash launched, and the tests expect null when
 * nothing was started.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void mountedCardLeadsToTheMainMenu() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Launcher.awaitNext(splash);
        assertEquals(MainCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedUnpackToastsAndDoesNotOpenTheMenu() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String maps = Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.AppSDCardRootPath) + "map/";
        // mkdirs turns the map.zip path into a directory, so writing the archive there fails. The
        // assertTrue makes the test stop here if that directory could not be made.
        assertTrue(new File(maps, "map.zip").mkdirs()); // the copy can't be written
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all, for the failure toast. Each
        // round runs the tasks queued on the main looper so a posted toast gets shown.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(splash.getString(R.string.unzip_failure), ShadowToast.getTextOfLatestToast());
        assertNull(Launcher.awaitNext(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void missingCardToastsAndCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(Launcher.awaitNext(splash));
        assertTrue(splash.isFinishing());
        // Compares against a literal string rather than a resource.
        assertEquals("SD卡没有插入，程序退出。", ShadowToast.getTextOfLatestToast());
    }
}
