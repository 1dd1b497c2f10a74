/*
 * Drives the browse screens through their real views. Helpers build an activity from an Intent,
 * make rows by asking the list's adapter, click or long-press as a user would, and then read the
 * Intent the screen started. sql() changes the database in the middle of a test, so every
 * assertion after that call sees the changed data. Rows are located by code with find() rather
 * than by fixed position.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.raldelio.emap.db.MapDatabase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Place-name search, division lists, letter list and car plates. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Every test runs with external storage reported as mounted, because the screens read their
     * database from the SD card.
     */
    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and its lists are filled when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, String code, String name) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("code", code).putExtra("name", name));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    static View row(ListView list, int pos) {
        // Builds a fresh row from the adapter with no convertView instead of reading a laid-out
        // child, so a position that is off screen can still be inspected.
        return list.getAdapter().getView(pos, null, list);
    }

    static Intent opens(Class<?> screen, Intent intent) {
        // Fails unless the Intent targets exactly that activity class; returning the Intent lets
        // callers read its extras in the same expression.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row {@code pos} as the user would and returns the screen it started. */
    static Intent click(Activity screen, int listId, int pos) {
        ListView list = list(screen, listId);
        list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
        // getNextStartedActivity takes the next unread started Intent from the shadow, or null
        // when the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    static int find(Activity screen, int listId, String code) {
        int pos = 0;
        // There is no end check, so the code must be present and every row scanned must have a
        // city_code view.
        while (!text(row(list(screen, listId), pos).findViewById(R.id.city_code)).equals(code)) {
            pos++;
        }
        return pos;
    }

    /** Long-presses the row holding {@code code}; returns the menu the screen built. */
    static ContextMenuBuilder longPress(Activity screen, int listId, String code) {
        int pos = find(screen, listId, code);
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // The info passes pos as both the position and the id. setCurrentMenuInfo must run before
        // onCreateContextMenu so that the items the screen adds carry this info, which lets
        // onContextItemSelected find the row.
        AdapterContextMenuInfo info = new AdapterContextMenuInfo(row(list(screen, listId), pos), pos, pos);
        menu.setCurrentMenuInfo(info);
        screen.onCreateContextMenu(menu, list(screen, listId), info);
        return menu;
    }

    /** Changes the database the app reads on the SD card, as an older data set would hold it. */
    static void sql(String... statements) {
        MapDatabase db = new MapDatabase(RuntimeEnvironment.getApplication());
        for (String statement : statements) {
            db.open().execSQL(statement);
        }
        db.close();
    }

    /** Leaves 沈阳市 with no label or annotation on any map. */
    static final String[] UNMAPPED_SHENYANG = {"delete from labels where DistrictCode='210100'",
        "delete from annos where DistrictCode='210100'"};

    /** Marks 天津市 as having no map. */
    static final String UNMAPPED_TIANJIN = "update province set IsHaveMap=0 where DistrictCode='120000'";

    static Intent choose(Activity screen, ContextMenuBuilder menu, int item) {
        // Calls onContextItemSelected directly with that item, so an item runs even when it is
        // hidden.
        screen.onContextItemSelected(menu.getItem(item));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static DistrictSearchActivity search(String keyword, boolean fromMap) {
        // IsFromMap decides how a result is delivered: false starts MapActivity or
        // DistrictInfoActivity, and true finishes with RESULT_OK and the code.
        DistrictSearchActivity screen = start(DistrictSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DistrictSearchActivity.class).putExtra("IsFromMap", fromMap));
        screen.searchInput.requestFocus();
        shadowOf(screen).setCurrentFocus(screen.searchInput); // the shadow does not follow the window's focus
        screen.searchInput.setText(keyword);
        // The search runs on the button click, not on typing; the tests read the list or the toast
        // right after performClick.
        screen.findViewById(R.id.search_btn).performClick();
        return screen;
    }

    @Test
    public void searchMatchesNameOrPinyinAndOpensMapOrInfo() {
        // A keyword of only spaces counts as empty, and an unmatched name gives the not-found
        // toast.
        search("  ", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        search("Atlantis", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_not_found), ShadowToast.getTextOfLatestToast());

        DistrictSearchActivity screen = search("石家庄", false);
        assertEquals(1, list(screen, R.id.search_list).getCount());
        Intent map = opens(MapActivity.class, click(screen, R.id.search_list, 0));
        assertEquals("130100", map.getStringExtra("code"));
        assertEquals("石家庄市", map.getStringExtra("name"));
        // Once Shenyang has lost its labels and annotations, its search row opens
        // DistrictInfoActivity instead of a map; a lower-case pinyin keyword still matches it.
        sql(UNMAPPED_SHENYANG);
        Intent info = click(search("shenyang", false), R.id.search_list, 0);
        assertEquals("210100", opens(DistrictInfoActivity.class, info).getStringExtra("code"));

        // With IsFromMap true, the tap returns the code through setResult and finishes instead of
        // starting a screen.
        screen = search("Shijiazhuang", true);
        click(screen, R.id.search_list, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("130100", shadowOf(screen).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void listsGoProvinceCityCountyAndLongPressShowsMapOnlyWhereThereIsOne() {
        Activity provinces = start(ListProvinceActivity.class, null, null);
        // Beijing (110000) opens the county list straight away, while Hebei (130000) further down
        // opens the city list first.
        assertEquals(34, list(provinces, R.id.province_list).getCount());
        Activity counties = start(ListCountryActivity.class, opens(ListCountryActivity.class,
                click(provinces, R.id.province_list, find(provinces, R.id.province_list, "110000"))));
        assertEquals("北京市", text(counties.findViewById(R.id.country_title)));
        assertEquals(16, list(counties, R.id.country_list).getCount());
        // Item 0 of the long-press menu is the map entry. It is visible for Tianjin until the
        // province row gets IsHaveMap=0, and after that a newly built menu hides it.
        assertTrue(longPress(provinces, R.id.province_list, "120000").getItem(0).isVisible());
        sql(UNMAPPED_TIANJIN);
        assertFalse(longPress(provinces, R.id.province_list, "120000").getItem(0).isVisible());
        // Hebei keeps its map, so item 0 opens MapActivity with the province name and item 1 opens
        // CityInfoActivity.
        ContextMenuBuilder menu = longPress(provinces, R.id.province_list, "130000");
        assertTrue(menu.getItem(0).isVisible());
        assertEquals("河北省", opens(MapActivity.class, choose(provinces, menu, 0)).getStringExtra("name"));
        opens(CityInfoActivity.class, choose(provinces, menu, 1));

        Activity cities = start(ListCityActivity.class, opens(ListCityActivity.class,
                click(provinces, R.id.province_list, find(provinces, R.id.province_list, "130000"))));
        assertEquals("河北省", text(cities.findViewById(R.id.city_title)));
        assertEquals(11, list(cities, R.id.city_list).getCount());
        counties = start(ListCountryActivity.class, click(cities, R.id.city_list, find(cities, R.id.city_list, "130300")));
        assertEquals("河北省>>秦皇岛市", text(counties.findViewById(R.id.country_title)));
        assertEquals(7, list(counties, R.id.country_list).getCount());
        // A tap on a county row opens DistrictInfoActivity, while its long-press menu offers the
        // map as item 0 and the info as item 1.
        Intent info = click(counties, R.id.country_list, find(counties, R.id.country_list, "130303"));
        assertEquals("130303", opens(DistrictInfoActivity.class, info).getStringExtra("code"));
        menu = longPress(counties, R.id.country_list, "130303");
        assertEquals("130303", opens(MapActivity.class, choose(counties, menu, 0)).getStringExtra("code"));
        opens(DistrictInfoActivity.class, choose(counties, menu, 1));
        // Liaoning's city list is started directly with code and name extras; removing Shenyang's
        // labels and annotations hides its map entry.
        cities = start(ListCityActivity.class, "210000", "辽宁省");
        assertTrue(longPress(cities, R.id.city_list, "210100").getItem(0).isVisible());
        sql(UNMAPPED_SHENYANG);
        assertFalse(longPress(cities, R.id.city_list, "210100").getItem(0).isVisible());
    }

    /** Each header names a letter once and is not clickable; each item starts with the letter above it. */
    private static int groups(ListView list, int itemId, int groupId) {
        ListAdapter adapter = list.getAdapter();
        // letters collects each header's letter, so a repeated header fails at once. letter stays
        // null until the first header, so an item that comes before any header fails the equality
        // check.
        String letters = "", letter = null;
        int items = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(list, i);
            // Header rows are told apart by the missing item view id in the inflated row.
            if (row.findViewById(itemId) == null) {
                assertFalse(adapter.isEnabled(i));
                letter = text(row.findViewById(groupId));
                assertFalse(letter, letters.contains(letter));
                letters += letter;
            } else {
                String key = text(row.findViewById(itemId));
                // For "石家庄市(Shijiazhuang)" start is the index after '(', giving "S". A plate has
                // no '(', so indexOf gives -1, start becomes 0 and the plate's first character is
                // used.
                int start = key.indexOf('(') + 1; // "name(Pinyin)" or a plate
                assertEquals(key, letter, key.substring(start, start + 1));
                items++;
            }
        }
        return items;
    }

    /** Scrolls the laid-out list a little, then lets the posted hide run. */
    private static void scrollAndRest(ListView list, TextView tip, String letter) {
        // Idling first runs whatever setup posted, so the tip starts out hidden. scrollListBy then
        // shows it with the group letter, and 500 ms of looper time lets the delayed hide run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        list.scrollListBy(5);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(letter, text(tip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void letterListGroupsByInitialFiltersAndOpensInfo() {
        ListDistrictActivity screen = start(ListDistrictActivity.class, null, null);
        ListView list = list(screen, R.id.district_list);
        assertEquals(116, groups(list, R.id.districtdata, R.id.group_title));
        scrollAndRest(list, screen.overlayLetter, "A");
        // Surrounding spaces and case are ignored. A full name leaves one item, so position 1 is
        // its row below the single header.
        screen.searchEdit.setText(" SHI ");
        assertEquals(3, groups(list, R.id.districtdata, R.id.group_title));
        screen.searchEdit.setText("秦皇岛");
        assertEquals(1, groups(list, R.id.districtdata, R.id.group_title));
        assertEquals("130300", opens(DistrictInfoActivity.class, click(screen, R.id.district_list, 1)).getStringExtra("code"));
        // A province keyword makes row 1 a province, which opens CityInfoActivity instead of
        // DistrictInfoActivity.
        screen.searchEdit.setText("hebei");
        opens(CityInfoActivity.class, click(screen, R.id.district_list, 1));
    }

    @Test
    public void platesGroupByLetterFilterAndOpenCityInfo() {
        CarLicenseSearchActivity screen = start(CarLicenseSearchActivity.class, null, null);
        ListView list = list(screen, R.id.lv_carlicense);
        // 54 plate rows in all; a one-letter keyword keeps 31, and row 5 of that result opens
        // CityInfoActivity with Shijiazhuang's code.
        assertEquals(54, groups(list, R.id.carLicensePlate, R.id.carLicenseGroup));
        scrollAndRest(list, screen.tipView, "京");
        screen.searchBox.setText("a");
        assertEquals(31, groups(list, R.id.carLicensePlate, R.id.carLicenseGroup));
        assertEquals("130100", opens(CityInfoActivity.class, click(screen, R.id.lv_carlicense, 5)).getStringExtra("code"));
    }
}
