/*
 * Checks that the map files unpacked by the splash screen can be loaded, that the table loaders
 * return their rows in order, and that a damaged map file is rejected. Each test runs with
 * external storage reported as mounted. The map tests first let the splash activity finish so the
 * files exist in the map folder. Then they load districts through CustomMapView or MapDataLoader
 * and inspect the resulting feature list. The loader test reads its tables straight from the
 * application context.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.dalrario.symbol.Feature;
import com.dalrario.symbol.ScaleGroup;
import com.dalrario.symbol.SymbolGroup;
import com.raldelio.emap.db.DistrictDao;
import com.raldelio.emap.db.MapDatabase;
import com.raldelio.emap.loader.CarLicenseLoader;
import com.raldelio.emap.loader.DistrictIndexLoader;
import com.raldelio.emap.loader.MapDataLoader;
import com.raldelio.emap.model.NameTriple;
import com.raldelio.emap.model.TextTriple;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    @Before
    public void mount() {
        // Robolectric resets shadow state between tests, so the mounted state is set again before
        // each one; any storage-state check in the code under test then sees mounted media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The folder on the SD card that the splash unpacks map.zip into. */
    private static String mapFolder() {
        // The parts are joined with no separator added, so the string resource has to supply the
        // slashes between the storage root and "map/".
        return Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.AppSDCardRootPath) + "map/";
    }

    @Test
    public void splashUnpacksTheMapsWhereTheMapLoadsThem() throws Exception {
        // The splash must finish first, because the map files read below only exist once it has
        // unpacked them.
        Launcher.awaitNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        CustomMapView view = new CustomMapView(RuntimeEnvironment.getApplication());
        assertTrue(view.loadMap("130000"));
        assertEquals(600f, view.mapData.bounds.width(), 0f);
        // The second-to-last feature is expected to be the label layer; its ScaleGroup child count
        // shows how many labels were built.
        Feature labels = (Feature) view.mapData.features.get(view.mapData.features.size() - 2);
        assertEquals("label", labels.name);
        assertTrue(((ScaleGroup) labels).getChildCount() > 10);
        MapDatabase db = new MapDatabase(RuntimeEnvironment.getApplication());
        Cursor provinces = db.open().rawQuery("select DistrictCode from province", null);
        while (provinces.moveToNext()) {
            String code = provinces.getString(0);
            // The assertion message is the district code, so a failure names the province whose
            // map is missing or fails to load.
            assertTrue(code, DistrictDao.hasMap(code, RuntimeEnvironment.getApplication()) && view.loadMap(code));
            assertTrue(code, ((ScaleGroup) view.mapData.features.get(view.mapData.features.size() - 2)).getChildCount() > 0);
        }
        provinces.close();
        db.close();
        // A true result from delete confirms the file existed, so the following false from loadMap
        // shows that loading depends on that file being present.
        assertTrue(new File(mapFolder(), "150000.dat").delete());
        assertFalse(view.loadMap("150000"));
    }

    @Test
    public void loadersReadTheTablesInListOrder() {
        List<NameTriple> plates = CarLicenseLoader.loadCarLicenses(RuntimeEnvironment.getApplication());
        Set<String> groups = new HashSet<String>();
        String last = "";
        for (NameTriple plate : plates) {
            String group = plate.second.substring(0, 1);
            // Each first character must appear as one contiguous run. It either repeats the
            // previous group or is added to the set for the first time. For a sequence A, A, B, A,
            // the last A fails because add returns false.
            assertTrue(plate.second, group.equals(last) || groups.add(group));
            last = group;
        }
        assertTrue(groups.contains("冀"));

        List<TextTriple> index = DistrictIndexLoader.loadDistrictIndex(RuntimeEnvironment.getApplication());
        List<String> phonetics = new ArrayList<String>();
        for (TextTriple place : index) {
            phonetics.add(place.third);
        }
        List<String> sorted = new ArrayList<String>(phonetics);
        java.util.Collections.sort(sorted);
        // Comparing against a sorted copy proves the third field arrives in ascending String
        // order.
        assertEquals(sorted, phonetics);
        assertTrue(phonetics.contains("Shijiazhuang"));
    }

    @Test
    public void truncatedMapFileIsRefused() throws Exception {
        Launcher.awaitNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        File cut = new File(mapFolder(), "cut.dat");
        Files.copy(new File(mapFolder(), "100000.dat").toPath(), cut.toPath());
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw")) {
            // Integer division halves the length, so a 1000-byte copy becomes 500 bytes; the
            // loader must report failure on a fresh SymbolGroup instead of returning a partial
            // map.
            file.setLength(file.length() / 2);
        }
        assertFalse(MapDataLoader.loadMapFromFile(new SymbolGroup(), cut));
    }
}
