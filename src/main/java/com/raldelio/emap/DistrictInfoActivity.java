/*
 * Shows details for one district whose code arrives in the "code" intent extra, filling the views
 * from DistrictDao.getDistrictInfo and the path line from getDistrictPath. When no record is
 * found, a short toast is shown and the views keep their layout text. The title search button
 * appears only when DistrictDao reports annotations for the code.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.emap.db.DistrictDao;
import com.raldelio.emap.model.DistrictInfo;

public class DistrictInfoActivity extends Activity {

    String code = null;

    /**
     * Stays null when no record is found.
     */
    String name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.districtinfo);

        ImageView backBtn = (ImageView)findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new DistrictInfoBackListener(this));

        code = getIntent().getStringExtra("code");

        DistrictInfo di = DistrictDao.getDistrictInfo(code, this);
        if (di == null) {
            Toast toast = Toast.makeText(this, "没有查询到相关信息。", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            TextView temp = (TextView)findViewById(R.id.city_info_name);
            temp.setText(di.name);

            temp = (TextView)findViewById(R.id.city_info_citylist);
            temp.setText(di.withIn);

            temp = (TextView)findViewById(R.id.city_info_districttype);
            temp.setText(di.districtCode);

            temp = (TextView)findViewById(R.id.city_info_pinyin);
            temp.setText(di.phonetic);

            temp = (TextView)findViewById(R.id.city_info_areasize);
            temp.setText(di.area);

            temp = (TextView)findViewById(R.id.city_info_jingdu);
            temp.setText(di.resident);

            temp = (TextView)findViewById(R.id.city_info_weidu);
            temp.setText(di.areaCode);

            temp = (TextView)findViewById(R.id.city_info_timezone);
            temp.setText(di.postCode);

            temp = (TextView)findViewById(R.id.city_info_remark);
            temp.setText(di.remarks);

            temp = (TextView)findViewById(R.id.city_info_website);
            temp.setText(di.people);
            name = di.name;
            TextView districtCodeView = (TextView)findViewById(R.id.city_info_code);
            districtCodeView.setText(DistrictDao.getDistrictPath(code, this));
        }

        // This check runs even when no record was found, so the search button can appear on an
        // empty page.
        if (DistrictDao.hasAnnotations(this.code, this)) {
            ImageView searchBtn = (ImageView)findViewById(R.id.btn_title_search);
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new DistrictInfoConfirmListener(this));
        }
    }
}
