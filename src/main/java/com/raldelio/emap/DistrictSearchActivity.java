/*
 * Looks up districts whose name or phonetic spelling contains a typed keyword and shows the
 * matches as name and district-code rows. onCreate wires the back button, search button and result
 * list to listener objects that each receive this activity. search() opens the map database, runs
 * one LIKE query on DistrictDataIndex and hands the cursor to a SimpleCursorAdapter.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.raldelio.emap.db.MapDatabase;

/**
 * 查询界面
 * 
 */
public class DistrictSearchActivity extends Activity {

	/**
	 * Package-visible, so listener classes in this package can reach them through the activity
	 * they hold.
	 */
	ListView resultList = null;
	AutoCompleteTextView searchInput = null;

	/**
	 * 按名称或拼音查询包含关键字的区域，并显示在结果列表中
	 */
	void search(String keyword) {
		// Blank input such as three spaces counts as empty after trim and only shows a prompt; a
		// null keyword would throw on trim.
		if (keyword.trim().equals("")) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.search_keyword_empty), Toast.LENGTH_SHORT).show();
		} else {
			MapDatabase helper = new MapDatabase(this);
			//判断数据库是否正常
			if (helper.open() == null) {
				Log.v("lyt", "数据库错误！");
			} else {
				// 转义单引号，避免拼接的查询条件出错
				String escaped = keyword.replace("'", "''");
				// _id is selected because SimpleCursorAdapter requires that column, and rows with
				// no district code are left out.
				Cursor c = helper.query("DistrictDataIndex", "_id,Name,DistrictCode",
						"(Name like '%" + escaped + "%' or Phonetic like '%" + escaped + "%') and (districtCode is not null)",
						null);
				int size = c.getCount();
				if (c != null && size >= 0) {
					SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
							R.layout.list_city_item, c, new String[] { "Name",
									"DistrictCode" }, new int[] { R.id.city_name, R.id.city_code });
					this.resultList.setAdapter(adapter);
				}
				// An empty result has still replaced the adapter above, so earlier matches are
				// cleared before the not-found toast.
				if (size == 0) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.search_not_found), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs whether or not open() succeeded.
			helper.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district_search);

		ImageView backBtn = (ImageView) findViewById(R.id.titlebar_back);
		backBtn.setOnClickListener(new DistrictSearchBackListener(this));

		Button btnSearch = (Button) findViewById(R.id.search_btn);
		btnSearch.setOnClickListener(new DistrictSearchButtonListener(this));

		this.resultList = (ListView) findViewById(R.id.search_list);
		this.searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		this.resultList.setOnItemClickListener(new DistrictSearchItemClickListener(this));
	}
}
