/*
 * Shows one region, chosen by the six-character code in the "code" intent extra, on two tabs that
 * a radio group switches: an info panel and a list of the region's subdivisions. onCreate opens
 * MapDatabase and builds a title that joins area_code names with " >> ". It then fills the
 * province detail panel (code ending "0000") or the city panel (code ending "00") from
 * DistrictDao. Next it calls loadDistricts on the same open database to fill the list. Each list
 * entry carries an "isInMap" flag read from the labels table. A title search button appears only
 * when DistrictDao reports annotations for the code.
 */
package com.raldelio.emap;

import android.app.TabActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldelio.emap.db.DistrictDao;
import com.raldelio.emap.db.MapDatabase;
import com.raldelio.emap.model.DistrictInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityInfoActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set to the record's name only when a province or city record is found; onCreate's local
     * areaName, used for the title, is a separate variable.
     */
    String areaName;

    String code;

    private TabHost tabHost = null;

    private ListView listView = null;

    private TextView titleView = null;

    /**
     * Holds one HashMap per subdivision, with keys "code", "name" and "isInMap" ("1" or "0");
     * CityInfoAdapter reads it.
     */
    List districts = new ArrayList();

    /**
     * Picks the rows under code by DistrictCode substrings, reading chars 1-2 as province, 3-4 as
     * city and 5-6 as the last level; rows come back ordered by DistrictCode and are appended to
     * districts.
     */
    private void loadDistricts(String code, MapDatabase mapDb) {
        // Default case: for "320100" this selects codes starting "3201" whose last two chars are
        // not "00", i.e. the rows one level below a city.
        String selectClause = "substr(DistrictCode,1,4)='" + code.substring(0, 4) + "' and substr(DistrictCode,5,2)<>'00'";
        String temp = code.substring(2);
        // A province code such as "320000" instead selects rows starting "32" that end in "00" but
        // are not the province row itself.
        if (temp.equals("0000")) {
            selectClause = "substr(DistrictCode,1,2)='" + code.substring(0, 2)
                    + "' and substr(DistrictCode,5,2)='00' and substr(DistrictCode,3,4)<>'0000'";
        }

        temp = "110000,120000,310000,500000";
        String provinceCode = code.substring(0, 2);
        // For the four prefixes listed in temp, both clauses above are replaced by every row
        // sharing the first two chars, including the province row itself.
        if (temp.contains(provinceCode + "0000") == true) {
            selectClause = "substr(DistrictCode,1,2)='" + code.substring(0, 2) + "'";
        }

        // query db
        Cursor cursor = mapDb.query("DistrictData", "_id,DistrictCode,Name", selectClause, "DistrictCode");

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so it must be advanced before each read.
                cursor.moveToNext();
                Map map = new HashMap();
                String districtCode = cursor.getString(1);
                map.put("code", districtCode);
                map.put("name", cursor.getString(2));
                boolean isInMap = false;
                // A second connection is opened and closed for every row to test the labels table;
                // if open fails, isInMap stays false.
                MapDatabase annoMapDb = new MapDatabase(CityInfoActivity.this);
                if (annoMapDb.open() != null) {
                    String sql = "DistrictCode='" + districtCode + "'";

                    Cursor annoCursor = annoMapDb.query("labels", "_id", sql, null);

                    if (annoCursor.getCount() > 0) {
                        isInMap = true;
                    }
                    annoCursor.close();
                }

                // Runs whether or not open succeeded, so every per-row connection is released.
                annoMapDb.close();
                if (isInMap) {
                    map.put("isInMap", "1");
                } else {
                    map.put("isInMap", "0");
                }
                districts.add(map);
            }
            cursor.close();
        }
    }

    /**
     * Maps the two radio buttons to tab indexes 0 and 1, which match the order the tabs are added
     * in onCreate; other ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
        case R.id.menu_cityinfo:
            tabHost.setCurrentTab(0);

            break;

        case R.id.menu_citylist:
            tabHost.setCurrentTab(1);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityinfo);

        ImageView backBtn = (ImageView)findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new CityInfoBackListener(this));

        tabHost = getTabHost();
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.main_radio);

        radioGroup.setOnCheckedChangeListener(this);

        // The info tab must be added first and the list tab second, because onCheckedChanged
        // selects them by index.
        TabHost.TabSpec spec = tabHost.newTabSpec("tab_info").setIndicator("信息").setContent(R.id.linearlayout_city_info);

        tabHost.addTab(spec);

        tabHost.addTab(tabHost.newTabSpec("tab_list").setIndicator("下属区划").setContent(R.id.lv_city_list));

        titleView = (TextView)findViewById(R.id.cityinfo_title);

        listView = (ListView)findViewById(R.id.lv_city_list);

        code = getIntent().getStringExtra("code");

        MapDatabase mapDb = new MapDatabase(this);
        // When the database cannot be opened, the page keeps its tabs but gets no title, no panel
        // data and no list.
        if (mapDb.open() == null) {
            mapDb.close();
        } else {
            String areaName = "";
            // Level comes from the code's zero pairs: "320105" gives 3, "320100" gives 2 (chars
            // 3-4 are "01"), "320000" gives 1.
            String temp = code.substring(4, 6);
            int level = 3;
            if (temp.equals("00")) {
                String temp1 = code.substring(2, 4);
                level = 2;
                if (temp1.equals("00")) {
                    level = 1;
                }
            }
            Cursor cur = null;
            // Step 0 looks up the province row (first two chars + "0000"), step 1 the city row
            // (first four + "00"), step 2 the full code; level limits how many steps run.
            for (int x = 0; x < level; x++) {
                String sql = "";
                if (x == 2) {
                    sql = "code='" + code + "'";
                }
                if (x == 1) {
                    sql = "code='" + code.substring(0, 4) + "00'";
                }
                if (x == 0) {
                    sql = "code='" + code.substring(0, 2) + "0000'";
                }
                // The previous step's cursor is closed before it is replaced, so only the last one
                // is still open after the loop.
                if (cur != null) {
                    cur.close();
                }
                cur = mapDb.query("area_code", "name", sql, null);
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    // For the four listed prefixes the city-level name is skipped, so a level-3
                    // code there gets a two-part title.
                    if (x == 1 && (level == 3 || level == 2)) {
                        String temp1 = "110000,120000,310000,500000";
                        String provinceCode = code.substring(0, 2);
                        if (temp1.contains(provinceCode + "0000") == true) {
                            continue;
                        }

                    }
                    // The separator is only inserted between names, so a single found name stays
                    // bare.
                    if (!areaName.equals("")) {
                        areaName = areaName + " >> ";
                    }
                    areaName = areaName + cur.getString(0);
                }
            }

            // Level is at least 1, so the loop always runs and cur is non-null here.
            cur.close();

            titleView.setText(areaName);

            listView.setOnItemClickListener(new CityInfoItemClickListener(this));

            // Province codes show the detail panel filled from getProvinceInfo; all other codes
            // keep the city panel.
            if (code.substring(2).equals("0000")) {
                findViewById(R.id.city_info).setVisibility(View.GONE);
                findViewById(R.id.detail_info).setVisibility(View.VISIBLE);

                DistrictInfo di = DistrictDao.getProvinceInfo(code, this);
                if (di != null) {
                    TextView temp1 = (TextView)findViewById(R.id.tv_detailinfo_provincename);
                    temp1.setText(di.name);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_districttype);
                    temp1.setText(di.districtCode);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_pinyin);
                    temp1.setText(di.phonetic);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_jingdu);
                    temp1.setText(di.shortName);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_weidu);
                    temp1.setText(di.area);

                    temp1 = (TextView)findViewById(R.id.city_info_renkou);
                    temp1.setText(di.people);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_remark);
                    temp1.setText(di.remarks);

                    temp1 = (TextView)findViewById(R.id.tv_detailinfo_citylist);
                    temp1.setText(di.summary);
                    this.areaName = di.name;
                }
            } else if (this.code.substring(4).equals("00")) {
                findViewById(R.id.city_info).setVisibility(View.VISIBLE);
                findViewById(R.id.detail_info).setVisibility(View.GONE);
                findViewById(R.id.ll_text_baike).setVisibility(View.GONE);
                findViewById(R.id.ll_text_link).setVisibility(View.GONE);
                findViewById(R.id.ll_text_remark).setVisibility(View.GONE);

                DistrictInfo di = DistrictDao.getDistrictInfo(code, this);
                if (di != null) {
                    TextView temp1 = (TextView)findViewById(R.id.city_info_name);
                    temp1.setText(di.name);

                    temp1 = (TextView)findViewById(R.id.city_info_citylist);
                    temp1.setText(di.withIn);

                    temp1 = (TextView)findViewById(R.id.city_info_districttype);
                    temp1.setText(di.districtCode);

                    temp1 = (TextView)findViewById(R.id.city_info_pinyin);
                    temp1.setText(di.phonetic);

                    temp1 = (TextView)findViewById(R.id.city_info_areasize);
                    temp1.setText(di.area);

                    temp1 = (TextView)findViewById(R.id.city_info_jingdu);
                    temp1.setText(di.resident);

                    temp1 = (TextView)findViewById(R.id.city_info_weidu);
                    temp1.setText(di.areaCode);

                    temp1 = (TextView)findViewById(R.id.city_info_timezone);
                    temp1.setText(di.postCode);

                    temp1 = (TextView)findViewById(R.id.city_info_remark);
                    temp1.setText(di.remarks);

                    temp1 = (TextView)findViewById(R.id.city_info_website);
                    temp1.setText(di.people);
                    this.areaName = di.name;
                }
            }

            // Reuses the database opened above and closes it only after the list query is done.
            loadDistricts(this.code, mapDb);
            mapDb.close();

            // Binds each map's "name" and "code" values to the districtName and districtCode views
            // of a row.
            CityInfoAdapter adapter = new CityInfoAdapter(this, this, districts, new String[] {"name", "code"},
                    new int[] {R.id.districtName, R.id.districtCode});
            listView.setAdapter(adapter);

            // The search button stays hidden unless annotations exist for the code, so its
            // listener is attached only then.
            if (DistrictDao.hasAnnotations(this.code, this)) {
                ImageView searchBtn = (ImageView)findViewById(R.id.btn_title_search);
                searchBtn.setVisibility(View.VISIBLE);
                searchBtn.setOnClickListener(new CityInfoConfirmListener(this));
            }
        }
    }
}
