/*
 * Tests the detail screens with BrowseTest's helpers for starting activities with code and name
 * extras and for clicking rows. Details are checked by label: assertRows finds the label text
 * inside a section and reads the value from the second child of that label's parent line. One test
 * also calls DistrictDao directly, for a lookup that falls back to a parent code and for building
 * a district's path.
 */
package com.raldelio.emap;

import static com.raldelio.emap.BrowseTest.click;
import static com.raldelio.emap.BrowseTest.list;
import static com.raldelio.emap.BrowseTest.opens;
import static com.raldelio.emap.BrowseTest.row;
import static com.raldelio.emap.BrowseTest.start;
import static com.raldelio.emap.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelio.emap.db.DistrictDao;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** City/province info, district info, province info and their DAO. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Asserts each label, value pair: the value shows in the row that label names. */
    static void assertRows(Activity screen, int section, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            ArrayList<View> labels = new ArrayList<View>();
            // findViewsWithText matches substrings regardless of case, so a label such as "所属"
            // also finds "所属区划". The last match in tree order is the one used.
            screen.findViewById(section).findViewsWithText(labels, pairs[i], View.FIND_VIEWS_WITH_TEXT);
            ViewGroup line = (ViewGroup) labels.get(labels.size() - 1).getParent();
            // The value is child 1 of the label's line, and the label itself serves as the
            // assertion message.
            assertEquals(pairs[i], pairs[i + 1], text(line.getChildAt(1)));
        }
    }

    static int colour(Activity screen, int pos) {
        // Reads the colour of the district name in row pos of the city list, using a row freshly
        // built from the adapter.
        return ((TextView) row(list(screen, R.id.lv_city_list), pos).findViewById(R.id.districtName)).getCurrentTextColor();
    }

    @Test
    public void provinceCodeShowsProvinceDetailsAndCitiesOnTheMap() {
        // A province code fills the detail section. The 150000 check reads another province's area
        // as the whole number 1183000.
        CityInfoActivity screen = start(CityInfoActivity.class, "130000", null);
        assertEquals("河北省", text(screen.findViewById(R.id.cityinfo_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_info).getVisibility());
        assertRows(screen, R.id.detail_info, "名称", "河北省", "区划代码", "130000", "拼音", "Hebei", "简称", "冀",
                "面积(平方千米)", "188800", "人口(万人)", "7461", "概况", "辖11个地级市", "备注", "省会石家庄市");
        assertRows(start(CityInfoActivity.class, "150000", null), R.id.detail_info, "面积(平方千米)", "1183000");
        // The two menu views switch the tab host between tab 1, the city list, and tab 0, the
        // details.
        screen.findViewById(R.id.menu_citylist).performClick();
        assertEquals(1, screen.getTabHost().getCurrentTab());
        screen.findViewById(R.id.menu_cityinfo).performClick();
        assertEquals(0, screen.getTabHost().getCurrentTab());

        // The title search button opens the province's map, and the list's first row opens the map
        // for Shijiazhuang.
        screen.findViewById(R.id.btn_title_search).performClick();
        assertEquals("河北省", opens(MapActivity.class, shadowOf(screen).getNextStartedActivity()).getStringExtra("name"));
        assertEquals(11, list(screen, R.id.lv_city_list).getCount());
        assertEquals(0xFFFF8800, colour(screen, 0));
        assertEquals("130100", opens(MapActivity.class, click(screen, R.id.lv_city_list, 0)).getStringExtra("code"));
    }

    @Test
    public void cityCodeShowsCityDetailsAndRowsOpenMapOrInfo() {
        // With IsFromMap true, tapping a row below ends the screen with that row's code as its
        // result instead of starting another screen.
        CityInfoActivity screen = start(CityInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CityInfoActivity.class).putExtra("code", "130300").putExtra("IsFromMap", true));
        assertEquals("河北省 >> 秦皇岛市", text(screen.findViewById(R.id.cityinfo_title)));
        // A municipality's city code shows only the municipality name as the title, with no
        // province >> city path.
        assertEquals("北京市", text(start(CityInfoActivity.class, "110100", null).findViewById(R.id.cityinfo_title)));
        assertRows(screen, R.id.city_info, "名称", "秦皇岛市", "所属", "河北省", "区划代码", "130300",
                "拼音", "Qinhuangdao", "面积(平方千米)", "7813", "驻地", "海港区", "电话区号", "0335",
                "邮政编码", "066000", "人口(万人)", "313.7", "备注", "地级市");
        assertEquals(7, list(screen, R.id.lv_city_list).getCount());
        assertEquals(0xFF7373DE, colour(screen, 0));
        click(screen, R.id.lv_city_list, 1);
        assertTrue(screen.isFinishing());
        assertEquals("130303", shadowOf(screen).getResultIntent().getStringExtra("code"));

        // Once Shenyang has no labels or annotations, its row under Liaoning opens district info
        // instead of a map, and Shenyang's own screen hides the title map button.
        BrowseTest.sql(BrowseTest.UNMAPPED_SHENYANG);
        screen = start(CityInfoActivity.class, "210000", null);
        Intent info = click(screen, R.id.lv_city_list, 0);
        assertEquals("210100", opens(DistrictInfoActivity.class, info).getStringExtra("code"));
        screen = start(CityInfoActivity.class, "210100", null);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_title_search).getVisibility());
    }

    @Test
    public void districtInfoShowsDetailsAndPathOrToastsAndDaoFallsBackToParent() {
        DistrictInfoActivity screen = start(DistrictInfoActivity.class, "130321", null);
        assertRows(screen, android.R.id.content, "所属区划", "河北省 >> 秦皇岛市 >> 青龙满族自治县",
                "名称", "青龙满族自治县", "所属", "秦皇岛市", "区划代码", "130321", "拼音", "Qinglong", "驻地", "青龙镇");
        screen.findViewById(R.id.btn_title_search).performClick();
        assertEquals("130321", opens(MapActivity.class, shadowOf(screen).getNextStartedActivity()).getStringExtra("code"));

        start(DistrictInfoActivity.class, "110000", null);
        // A province code given to the district screen gives only the no-results toast.
        assertEquals("没有查询到相关信息。", ShadowToast.getTextOfLatestToast());

        // 210102 falls back to its parent's record, while 110199 gives null.
        assertEquals("沈阳市", DistrictDao.getDistrictInfo("210102", screen).name); // parent code
        assertNull(DistrictDao.getDistrictInfo("110199", screen));
        // Paths join names with " >> ", but 110100 gives only the municipality's name.
        assertEquals("北京市 >> 朝阳区", DistrictDao.getDistrictPath("110105", screen));
        assertEquals("河北省 >> 石家庄市", DistrictDao.getDistrictPath("130100", screen));
        assertEquals("北京市", DistrictDao.getDistrictPath("110100", screen));
    }

    @Test
    public void provinceInfoListsDistrictsAndReturnsTheTappedOne() {
        Activity screen = start(ProvinceInfoActivity.class, "130000", null);
        String details = text(screen.findViewById(R.id.province_info_text));
        assertTrue(details, details.startsWith("行政区划代码：130000\n行政区划名称：河北省\n简称：冀"));
        // Row 1 returns 长安区 with code 130102 and finishes the screen; the unknown code 990000
        // leaves the text empty.
        assertEquals(40, list(screen, R.id.province_info_list).getCount());
        click(screen, R.id.province_info_list, 1);
        assertTrue(screen.isFinishing());
        assertEquals("130102", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals("长安区", shadowOf(screen).getResultIntent().getStringExtra("name"));

        screen = start(ProvinceInfoActivity.class, "990000", null);
        assertEquals("", text(screen.findViewById(R.id.province_info_text)));
    }
}
