/*
 * Tests MapActivity and its CustomMapView in native graphics mode, so drawing gives real pixels.
 * Before each test the splash screen runs until it moves on, which leaves the map files in the map
 * folder. sx and sy convert map units to pixels using the view's current origin and scale, so a
 * value must be recomputed after any zoom, pan or map change. Gestures are fed as raw
 * MotionEvents, and frame() draws the view by hand for pixel samples and bubble layout.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.dalrario.symbol.BitmapSymbol;
import com.dalrario.symbol.MapMarker;
import com.dalrario.symbol.ScaleGroup;
import com.dalrario.symbol.TextSymbol;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {
    /**
     * The activity under test; each open() replaces it, and the helpers read its mapView and
     * progressDialog.
     */
    private MapActivity map;

    @Before
    public void unpackMaps() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the wait matters here; the Intent the splash screen starts is discarded.
        Launcher.awaitNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private void open(Intent intent) throws Exception {
        map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        await();
    }

    private void open(String code) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("code", code));
    }

    private void await() throws InterruptedException {
        // The loop idles the looper until progressDialog is dismissed or 100 rounds of 50 ms have
        // passed. A last idle and a drawn frame then settle the view.
        for (int k = 0; k < 100 && map.progressDialog.isShowing(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        frame();
    }

    /** Draws the map view as the screen's next frame would (Robolectric draws no frames). */
    private Bitmap frame() {
        Bitmap shot = Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        map.mapView.draw(new Canvas(shot));
        return shot;
    }

    /**
     * screen = origin + map × scale; for example, at scale 0.32 with origin.x 0, map x 669.52
     * lands at about 214.2 px.
     */
    private float sx(float x) { return map.mapView.origin.x + x * map.mapView.scale; }

    private float sy(float y) { return map.mapView.origin.y + y * map.mapView.scale; }

    private void touch(int action, float x, float y) {
        // Every event time is 0, so tap timing is controlled through map.lastTapTime instead.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void touch2(int action, float x0, float y0, float x1, float y1) {
        // Builds a two-pointer event with pointer ids 0 and 1. For POINTER_DOWN and POINTER_UP,
        // the caller must already have shifted the pointer index into the action.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0; at[0].y = y0; at[1].x = x1; at[1].y = y1;
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(float x, float y) {
        // Resetting lastTapTime keeps this tap from being taken as the second half of a double
        // tap.
        map.lastTapTime = 0;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String bubbleText() {
        return map.mapView.bubble.getVisibility() != View.VISIBLE ? null
                : ((TextView) map.mapView.bubble.findViewById(R.id.custommapcaption)).getText().toString();
    }

    /** The loader appends the label and then the annotation feature. */
    private ScaleGroup feature(int fromEnd) {
        // fromEnd 1 is the annotation feature and fromEnd 2 is the label feature.
        return (ScaleGroup) map.mapView.mapData.features.get(map.mapView.mapData.features.size() - fromEnd);
    }

    private Intent next() {
        return shadowOf(map).getNextStartedActivity();
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(map).getNextStartedActivityForResult();
    }

    @Test
    public void mainMenuOpensNationalMapWithItsOutlinesLabelsAndAnnotations() throws Exception {
        Activity menu = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.mygridview);
        // Grid item 0 starts the map screen; its Intent goes to open() because Robolectric does
        // not launch the activity itself.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        open(shadowOf(menu).getNextStartedActivity());
        assertEquals("中华人民共和国", map.titleView.getText().toString());
        assertEquals(0.32f, map.mapView.scale, 1e-4f); // fitted: 320 / 1000
        Bitmap shot = frame();
        int background = map.getResources().getColor(R.color.mapbackground);
        // the 河北 label icon and the 新疆 region are drawn
        assertNotEquals(background, shot.getPixel((int) sx(669.52f), (int) sy(367.1f)));
        assertNotEquals(background, shot.getPixel((int) sx(100f), (int) sy(300f)));
        // the 新疆 annotation was laid out as text
        TextSymbol xinjiang = (TextSymbol) feature(1).getChild(30);
        assertTrue(xinjiang.getBounds().right - xinjiang.getBounds().left > 10);
    }

    @Test
    public void annotationWithoutADistrictCodeIsLoadedToo() throws Exception {
        // Adds an annotation with a null DistrictCode before the map loads; it must still appear
        // as the last child of the annotation feature.
        BrowseTest.sql("insert into annos (Name, DistrictCode, SLevel, Size, ColorR, ColorG, ColorB, CX, CY,"
                + " Width, Height, Belong) values ('渤海', null, 0, 4, 51, 51, 51, 740, 360, 26.4, 13.2, '100000')");
        open((String) null);
        ScaleGroup annos = feature(1);
        assertEquals("渤海", ((TextSymbol) annos.getChild(annos.getChildCount() - 1)).label);
    }

    @Test
    public void zoomButtonsDoubleTapAndPinchScaleWithinTheLimits() throws Exception {
        open((String) null);
        ZoomControls zoom = (ZoomControls) map.findViewById(R.id.zoom_controls);
        // Child 0 of ZoomControls is zoom-out and child 1 is zoom-in.
        View out = zoom.getChildAt(0), in = zoom.getChildAt(1);
        CustomMapView view = map.mapView;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // px, py is the map point under the view centre; after a zoom button press it must still
        // be at the centre.
        float px = (cx - view.origin.x) / view.scale, py = (cy - view.origin.y) / view.scale;
        assertFalse(out.isEnabled());
        assertTrue(in.performClick());
        // Each step multiplies the scale by 1.5, so 0.32 becomes 0.48. Four more presses give
        // 0.72, 1.08, 1.62 and then 2.43, which is capped at 2 and disables zoom-in. Twelve
        // zoom-outs fall to the floor of 0.32.
        assertEquals(0.48f, view.scale, 1e-4f);
        assertEquals(cx, sx(px), 0.01f);
        assertEquals(cy, sy(py), 0.01f);
        assertTrue(out.isEnabled());
        for (int i = 0; i < 4; i++) in.performClick();
        assertEquals(2f, view.scale, 0f);
        assertFalse(in.isEnabled());
        for (int i = 0; i < 12; i++) out.performClick();
        assertEquals(0.32f, view.scale, 1e-4f);
        assertFalse(out.isEnabled());

        // Restore sets scale 1 on this screen. A tap followed by a quick second down is a double
        // tap, which multiplies the scale by 1.5.
        map.findViewById(R.id.map_restore_btn).performClick();
        assertEquals(1f, view.scale, 1e-4f);

        tap(cx, cy);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        assertEquals(1.5f, view.scale, 1e-4f);
        touch(MotionEvent.ACTION_UP, cx, cy);

        // pinch: first finger at (100,200), second lands at (150,200) and moves to (250,200)
        map.findViewById(R.id.map_restore_btn).performClick();
        map.lastTapTime = 0;
        // mx, my is the map point under the pinch midpoint, (100 + 150) / 2 = 125 and y 200,
        // before the pinch starts.
        float mx = (125 - view.origin.x) / view.scale, my = (200 - view.origin.y) / view.scale;
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 150, 200);
        // The second finger moves from 150 to 210, 230 and 250, widening the gap from 50 to 150
        // px. displayMode 2 marks the pinch. The result 1 × 150 / 50 = 3 is capped at 2, with the
        // starting midpoint's map point still drawn at (125, 200).
        for (int x = 210; x <= 250; x += 20) touch2(MotionEvent.ACTION_MOVE, 100, 200, x, 200);
        assertEquals(2, view.displayMode);
        touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 250, 200);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(2f, view.scale, 1e-4f);
        assertEquals(125f, sx(mx), 0.01f);
        assertEquals(200f, sy(my), 0.01f);
        assertEquals(0, view.displayMode);
    }

    @Test
    public void dragMovesTheMapWithTheFingerAfterTheThreshold() throws Exception {
        open((String) null);
        CustomMapView view = map.mapView;
        float x0 = view.origin.x, y0 = view.origin.y;
        // Moves of up to 12 and 6 px from the down point stay under the drag threshold, leaving
        // mode 0 and the origin unchanged. The jump to (142, 126) starts the drag in mode 1 and
        // shifts the origin by 30 and 20 px, measured from the last move (112, 106), not from the
        // down point.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 104, 102);
        touch(MotionEvent.ACTION_MOVE, 108, 104);
        assertEquals(0, view.displayMode);
        touch(MotionEvent.ACTION_MOVE, 112, 106);
        assertEquals(x0, view.origin.x, 0f);
        touch(MotionEvent.ACTION_MOVE, 142, 126);
        assertEquals(1, view.displayMode);
        assertEquals(x0 + 30, view.origin.x, 1e-3f);
        assertEquals(y0 + 20, view.origin.y, 1e-3f);
        touch(MotionEvent.ACTION_UP, 142, 126);
        assertEquals(0, view.displayMode);
        assertNull(view.bubble);
        // a far drag stops with the view centre still on the map
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // After 1200 px each way, the origin stops at the view centre, the point where map point
        // (0, 0) is drawn.
        for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, 100 + 300 * i, 100 + 300 * i);
        assertEquals(view.getWidth() / 2f, view.origin.x, 1e-3f);
        assertEquals(view.getHeight() / 2f, view.origin.y, 1e-3f);
    }

    private void bubbleOn(float x, float y) {
        frame();
        View b = map.mapView.bubble;
        // The bubble must be laid out, with its bottom centre 5 px above the marked point.
        assertTrue(b.getWidth() > 0);
        assertEquals(sx(x), b.getLeft() + b.getWidth() / 2, 1f);
        assertEquals(sy(y) - 5, b.getBottom(), 1f);
    }

    @Test
    public void tappedPlaceShowsItsBubbleWhichOpensItsMapOrInfo() throws Exception {
        open((String) null);
        // The tap lands 5 px left of and 5 px below the 河北 label point, inside the hit radius; its
        // bubble opens the Hebei map at scale 422/800.
        tap(sx(669.52f) - 5, sy(367.1f) + 5);
        assertEquals("河北省", bubbleText());
        bubbleOn(669.52f, 367.1f);
        map.mapView.bubble.performClick();
        await();
        assertEquals("河北省", map.titleView.getText().toString());
        assertEquals("130000", map.mapView.getMapCode());
        assertEquals(422f / 800, map.mapView.scale, 1e-4f);

        // On the province map, a city's bubble starts CityInfoActivity for a result with request
        // code 1, while a county's close button starts DistrictInfoActivity.
        tap(sx(104.6f), sy(551.15f));
        assertEquals("石家庄市", bubbleText());
        bubbleOn(104.6f, 551.15f);
        map.mapView.bubble.performClick();
        ShadowActivity.IntentForResult info = nextForResult();
        assertEquals(CityInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals("130100", info.intent.getStringExtra("code"));
        assertEquals(1, info.requestCode);

        tap(sx(500.76f), sy(277.69f));
        assertEquals("青龙满族自治县", bubbleText());
        bubbleOn(500.76f, 277.69f);
        map.mapView.bubble.findViewById(R.id.custommapclose).performClick();
        info = nextForResult();
        assertEquals(DistrictInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals("130321", info.intent.getStringExtra("code"));

        tap(sx(500.76f), sy(277.69f));
        // A tap on an empty corner hides the bubble.
        tap(2, 2);
        assertNull(bubbleText());
    }

    @Test
    public void bubbleOfAnyProvinceOpensItsMapWithItsCapital() throws Exception {
        open((String) null);
        map.findViewById(R.id.map_restore_btn).performClick();
        // moveTo centres the map on the 山西 label so that it is on screen before the tap.
        map.mapView.moveTo(637.9f, 369.84f);
        tap(sx(637.9f), sy(369.84f));
        assertEquals("山西省", bubbleText());
        map.mapView.bubble.performClick();
        await();
        assertEquals("山西省", map.titleView.getText().toString());
        assertEquals("太原市", ((BitmapSymbol) feature(2).getChild(0)).label);
    }

    @Test
    public void findPointAtHitsLabelsWithin15PxAndSixCharacterAnnotationsWithinTheirBounds() throws Exception {
        open((String) null);
        CustomMapView view = map.mapView;
        TextSymbol anno = (TextSymbol) feature(1).getChild(30);
        assertEquals("650000", anno.getText());
        float ax = (anno.getBounds().left + anno.getBounds().right) / 2, top = anno.getBounds().top;
        // Annotation hits use the text bounds: 14 px above the top hits and 16 px misses, and with
        // the text shortened to "65" the same point misses.
        assertNull(view.findPointAt(2, 2));
        assertNull(view.findPointAt(ax, top - 16));
        anno.setText("65");
        assertNull(view.findPointAt(ax, top - 14));
        anno.setText("650000");
        MapMarker hit = view.findPointAt(ax, top - 14);
        assertEquals("650000", hit.getCode());
        assertEquals(264.87f, hit.getPosition().y, 1e-3f);

        frame();
        // Label hits are measured in screen pixels after a frame: 16 px below the label misses and
        // 14 px to its right hits.
        assertNull(view.findPointAt(sx(235.81f), sy(273.87f) + 16));
        hit = view.findPointAt(sx(235.81f) + 14, sy(273.87f));
        assertEquals("650000", hit.getCode());
        assertEquals(273.87f, hit.getPosition().y, 1e-3f);
    }

    @Test
    public void titleOpensRegionPickerWhosePickLoadsThatMap() throws Exception {
        open((String) null);
        map.findViewById(R.id.map_title).performClick();
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(MapChangeActivity.class.getName(), pick.intent.getComponent().getClassName());
        MapChangeActivity picker = Robolectric.buildActivity(MapChangeActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.map_change_list);
        BrowseTest.sql(BrowseTest.UNMAPPED_TIANJIN);
        // Once Tianjin is unmapped, row 1 toasts and the picker stays open. Row 2 finishes with a
        // result that receiveResult hands back to the map.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 2);
        assertEquals("暂无地图", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 3);
        assertTrue(picker.isFinishing());
        shadowOf(map).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await();
        assertEquals("河北省", map.titleView.getText().toString());
        assertEquals(422f / 800, map.mapView.scale, 1e-4f);
        assertNull(map.mapView.bubble);
    }

    private void result(String code) throws Exception {
        // Calls onActivityResult with request code 1, the code the bubble's info screens are
        // started with.
        map.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("code", code));
        await();
    }

    @Test
    public void mapStartedOrAnsweredWithACodeLoadsItsProvinceAndMarksThePlace() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("code", "130100").putExtra("name", "石家庄市"));
        assertEquals("河北省", map.titleView.getText().toString());
        assertEquals("石家庄市", bubbleText());
        // A city code loads its province map centred on the city with its bubble shown. Later
        // results switch maps, and a province code loads its map with no bubble.
        assertEquals(map.mapView.getWidth() / 2f, sx(104.6f), 0.01f);
        bubbleOn(104.6f, 551.15f);

        result("110000");
        assertEquals("北京市", map.titleView.getText().toString());
        assertEquals("北京市", bubbleText());

        result("130321");
        assertEquals("河北省", map.titleView.getText().toString());
        assertEquals("青龙满族自治县", bubbleText());

        result("130000");
        assertEquals("130000", map.mapView.getMapCode());
        assertNull(bubbleText());
    }

    @Test
    public void invalidCodeOrMissingMapToastsAndLoadsNothingNew() throws Exception {
        // The bad codes 12345 and 1300 each toast and keep the national map 100000. With
        // 130000.dat deleted, a Hebei county fails to locate and no bubble is created.
        open("12345");
        assertEquals(map.getString(R.string.invalid_district_code), ShadowToast.getTextOfLatestToast());
        assertEquals("100000", map.mapView.getMapCode());
        result("1300");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("100000", map.mapView.getMapCode());

        assertTrue(new File(mapFolder(), "130000.dat").delete());
        result("130321");
        assertEquals(map.getString(R.string.map_locate_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("100000", map.mapView.getMapCode());
        assertNull(map.mapView.bubble);
    }

    @Test
    public void menuItemsOpenTheirScreensAndRestoreSavesTheWholeMap() throws Exception {
        open((String) null);
        int[] items = {R.id.menu_legend, R.id.menu_provinces, R.id.menu_letter_index, R.id.menu_search, R.id.menu_pick_region};
        Class<?>[] screens = {WebViewActivity.class, ListProvinceActivity.class, ListDistrictActivity.class,
            DistrictSearchActivity.class, MapChangeActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(map).clickMenuItem(items[i]);
            // The first three items start plain activities, and the last two start activities for
            // a result.
            Intent started = i < 3 ? next() : nextForResult().intent;
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) assertEquals("webpage/map_legend.htm", started.getStringExtra("htmlFileName"));
        }

        shadowOf(map).clickMenuItem(R.id.menu_restore);
        // Restore also writes the whole map at 1:1 to a JPEG named after the map title. The test
        // reads the 河北 label at map coordinates shifted by 50 px, so the map is drawn at that
        // offset.
        assertEquals(1f, map.mapView.scale, 1e-4f);
        File jpeg = new File(mapFolder(), "中华人民共和国.jpg");
        byte[] bytes = java.nio.file.Files.readAllBytes(jpeg.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(1100, saved.getWidth());
        assertEquals(900, saved.getHeight());
        assertNotEquals(saved.getPixel(0, 0), saved.getPixel((int) (50 + 669.52f), (int) (50 + 367.1f)));

        // on a screen where the whole map fits at more than 1:1, restore keeps that scale and
        // still saves the map at 1:1
        RuntimeEnvironment.setQualifiers("w1600dp-h2000dp");
        open((String) null);
        shadowOf(map).clickMenuItem(R.id.menu_restore);
        assertTrue(map.mapView.scale > 1);
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(jpeg.toPath()));
    }

    private String mapFolder() {
        // Map files are kept in the app's SD card folder plus "map/".
        return Environment.getExternalStorageDirectory() + map.getString(R.string.AppSDCardRootPath) + "map/";
    }
}
