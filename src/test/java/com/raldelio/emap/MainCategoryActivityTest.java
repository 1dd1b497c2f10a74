/*
 * Tests the main menu grid. Each of the ten items is clicked in order and the Intent it starts is
 * checked. The back key must raise a quit dialog instead of finishing, and the options menu's exit
 * item must finish the screen.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryActivityTest {

    private static MainCategoryActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCategoryActivity.class);
        return Robolectric.buildActivity(MainCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void eachItemOpensItsScreen() {
        MainCategoryActivity menu = start();
        GridView grid = (GridView) menu.findViewById(R.id.mygridview);
        ListAdapter adapter = grid.getAdapter();
        // screens[i] is the activity that grid item i must start; items 4 to 7 all start
        // WebViewActivity and differ only in their extras.
        Class<?>[] screens = { MapActivity.class, DistrictSearchActivity.class,
                ListProvinceActivity.class, ListDistrictActivity.class, WebViewActivity.class,
                WebViewActivity.class, WebViewActivity.class, WebViewActivity.class,
                CarLicenseSearchActivity.class, SettingTabActivity.class };
        String[] pages = { "district_change", "multi_pinyin", "most_error", "map_legend" };
        assertEquals(screens.length, adapter.getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(adapter.getView(i, null, grid), i, adapter.getItemId(i));
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals("item " + (i + 1), screens[i].getName(), next.getComponent().getClassName());
            // For those four items, the page name comes from pages[i - 4] and the title extra must
            // equal the grid item's imageTitle.
            if (i >= 4 && i <= 7) {
                assertEquals("webpage/" + pages[i - 4] + ".htm", next.getStringExtra("htmlFileName"));
                assertEquals(((Map) adapter.getItem(i)).get("imageTitle"), next.getStringExtra("titleName"));
            }
        }
    }

    @Test
    public void backAsksToQuit() {
        MainCategoryActivity menu = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // A down and an up of the back key go through dispatchKeyEvent, yet the activity stays
        // open and shows a dialog.
        menu.dispatchKeyEvent(back);
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("留在本界面", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        // The second back press calls onKeyDown directly; the dialog's positive button "退出"
        // finishes the activity.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void optionsMenuExitCloses() {
        MainCategoryActivity menu = start();
        // clickMenuItem runs the options-menu handler for that id without opening the menu.
        shadowOf(menu).clickMenuItem(R.id.titlebar_exit_menu);
        assertTrue(menu.isFinishing());
    }
}
