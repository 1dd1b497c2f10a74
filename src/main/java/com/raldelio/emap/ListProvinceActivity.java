/*
 * Lists the province-level areas, those whose code ends in 0000, and offers a long-press menu to
 * open a province's map or its info page. The first menu item is shown only when
 * DistrictDao.hasMap is true for the pressed row. Unlike the city and county lists, every info
 * request goes to CityInfoActivity and the map opens with isShowTip false. The cursor built in
 * onCreate is held by the list adapter and closed in onDestroy.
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

import com.raldelio.emap.db.DistrictDao;
import com.raldelio.emap.db.MapDatabase;

/**
 * 省级区域列表
 * 
 */
public class ListProvinceActivity extends Activity {

	/**
	 * Holds the province list; onDestroy reads its adapter to close the cursor.
	 */
	private ListView listView = null;

	/**
	 * 列表Item上右键菜单事件处理
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Both values come from the row's bound TextViews, not from the cursor.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// 获取上下文菜单所属列表项中的数据
		TextView cityCodeTextView = (TextView) info.targetView
				.findViewById(R.id.city_code);
		String cityCode = cityCodeTextView.getText().toString();
		TextView cityNameTextView = (TextView) info.targetView
				.findViewById(R.id.city_name);
		String cityName = cityNameTextView.getText().toString();

		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.dsitrict_list_menu_show:
			intent = new Intent(ListProvinceActivity.this, MapActivity.class);
			intent.putExtra("code", cityCode);
			intent.putExtra("name", cityName);
			// This is false here, while the city and county lists pass true.
			intent.putExtra("isShowTip", false);
			startActivity(intent);
			break;
		case R.id.dsitrict_list_menu_info:
			// No 00 check is done here because every listed code ends in 0000.
			intent = new Intent(ListProvinceActivity.this, CityInfoActivity.class);
			intent.putExtra("code", cityCode);
			startActivity(intent);
			break;
		}

		// This is returned for any item id, handled or not.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_province);

		// back button listener
		ImageView backBtn = (ImageView) findViewById(R.id.titlebar_back);
		backBtn.setOnClickListener(new ListProvinceCloseListener(this));

		// 设置省级区域列表中列表项事件点击侦听器
		this.listView = (ListView) findViewById(R.id.province_list);
		this.listView.setOnItemClickListener(new ListProvinceItemClickListener(
				this));

		MapDatabase helper = new MapDatabase(this);
		// 判断数据库是否正常
		if (helper.open() == null) {
			Log.v("lyt", "数据库错误！");
		} else {
			// 查询编码第3至6位均为0的省级区域信息
			Cursor c = helper.query("area_code", "_id,code,name",
					"substr(code,3,4)='0000'", "code");
			// The query matches 130000 but not 130100 or 130102, and sorts by code.
			if (c != null && c.getCount() >= 0) {
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
						R.layout.list_city_item, c, new String[] { "name",
								"code" }, new int[] { R.id.city_name,
								R.id.city_code });
				this.listView.setAdapter(adapter);
			}
		}
		// Runs whether or not open() succeeded.
		helper.close();
		// 为列表控件创建上下文菜单
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo menuInfo) {
		// Rebuilt on each long-press, so the first item's visibility is decided for that row
		// alone.
		super.onCreateContextMenu(menu, view, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.district_list_menu, menu);
		menu.setHeaderTitle("请选择");
		
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		TextView provinceCodeTextView = (TextView) info.targetView
				.findViewById(R.id.city_code);
		String provinceCode = provinceCodeTextView.getText().toString();

		//判断该区域是否存在地图信息，若不存在，则隐藏上下文菜单中的第一项
		if (!DistrictDao.hasMap(provinceCode, this)) {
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
