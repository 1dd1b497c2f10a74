/*
 * Lists the county-level areas under one city from area_code and offers the same long-press menu
 * as the city list. That menu opens the map with a tip, or opens city or district info, chosen by
 * the last two code digits. The parent code and name come from intent extras. When
 * DistrictUtil.isMunicipality is true for the parent, the filter widens to every county under the
 * province prefix. The list's cursor is held by its adapter and closed in onDestroy.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.raldelio.util.DistrictUtil;
import com.raldelio.emap.db.DistrictDao;
import com.raldelio.emap.db.MapDatabase;

/**
 * 县级区域列表
 * 
 */
public class ListCountryActivity extends Activity {

	private ListView listView = null;
	
	/**
	 * 列表Item上右键菜单事件处理
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// 获取上下文菜单所属列表项中的数据
		TextView cityCodeTextView = (TextView) info.targetView
				.findViewById(R.id.city_code);
		String cityCode = cityCodeTextView.getText().toString();
		TextView cityNameTextView = (TextView) info.targetView
				.findViewById(R.id.city_name);
		String name = cityNameTextView.getText().toString();

		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.dsitrict_list_menu_show:
			intent = new Intent(ListCountryActivity.this, MapActivity.class);
			intent.putExtra("code", cityCode);
			intent.putExtra("name", name);
			intent.putExtra("isShowTip", true);
			startActivity(intent);
			break;
		// Codes are taken as six characters; for example, 110105 gives 05 from index 4 and opens
		// DistrictInfoActivity.
		case R.id.dsitrict_list_menu_info:
			//判断地区代码后两位是否为“00”，区分跳转至市级信息界面或跳转至县级信息界面
			if (cityCode.substring(4).equals("00")) {
				intent = new Intent(ListCountryActivity.this, CityInfoActivity.class);
			} else {
				intent = new Intent(ListCountryActivity.this, DistrictInfoActivity.class);
			}
			intent.putExtra("code", cityCode);
			startActivity(intent);
			break;
		}

		// This is returned after handling either item, and any other id falls through to the
		// default.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_country);

		// back button listener
		ImageView backBtn = (ImageView) findViewById(R.id.titlebar_back);
		backBtn.setOnClickListener(new CountryBackClickListener(this));

		//设置县级区域列表中列表项事件点击侦听器
		this.listView = (ListView) findViewById(R.id.country_list);
		this.listView.setOnItemClickListener(new CountryItemClickListener(this));

		Intent intent = getIntent();
		// getExtras() returns null when no extras were sent, so the caller must pass at least the
		// code.
		String parentCode = intent.getExtras().getString("code");//获取市级区域代码
		String parentName = intent.getStringExtra("name");//获取市级区域名称

		TextView tView = (TextView) findViewById(R.id.country_title);
		tView.setText(parentName);

		MapDatabase helper = new MapDatabase(this);
		//判断数据库是否正常
		if(helper.open()==null){
			Log.v("lyt", "数据库错误！");
		}else{
			//查询代码为code所代表的地级区域下的所有县级区域信息（排除地级区域本身）
			String sql = "substr(code,1,4)='" + parentCode.substring(0, 4)+"' and substr(code,5,2)<>'00'";
			//如果该区域属于直辖市，则查询所属省级区域下的所有县级区域信息
			if (DistrictUtil.isMunicipality(parentCode)) {
				// With parent 110100, this lists every 11xxyy code whose yy is not 00, across all
				// middle digits, instead of only 1101yy. The normal filter with 130100 lists
				// 130102 but not 130100.
				sql = "substr(code,1,2)='" + parentCode.substring(0, 2)+"' and substr(code,5,2)<>'00'";
			}
			
			// Rows come back ordered by code, and _id is selected because SimpleCursorAdapter
			// needs it.
			Cursor c = helper.query("area_code", "_id,code,name",
					sql, "code");
			int size = c.getCount();
			if (c != null && size >= 0) {
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
						R.layout.list_city_item, c, new String[] { "name",
								"code" }, new int[] { R.id.city_name, R.id.city_code });
				this.listView.setAdapter(adapter);
			}
		}
		// The cursor stays with the adapter; it is closed in onDestroy, not here.
		helper.close();
		registerForContextMenu(listView);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo menuInfo) {
		// Unlike the province list, the first item's visibility depends on
		// DistrictDao.hasAnnotations for the pressed row's code, not on hasMap.
		super.onCreateContextMenu(menu, view, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.district_list_menu, menu);
		menu.setHeaderTitle("请选择");
		
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		TextView districtCodeTextView = (TextView) info.targetView
				.findViewById(R.id.city_code);
		String districtCode = districtCodeTextView.getText().toString();

		//判断该区域下是否存在注记信息，若不存在，则隐藏上下文菜单中的第一项
		if (!DistrictDao.hasAnnotations(districtCode, this)) {
			menu.getItem(0).setVisible(false);
		}
	}

	@Override
	protected void onDestroy() {
		// 关闭列表所用的数据集
		if (listView != null && listView.getAdapter() != null) ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
		super.onDestroy();
	}
}
