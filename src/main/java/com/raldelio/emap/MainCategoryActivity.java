/*
 * Builds the home screen as a grid of ten icon-and-title tiles and starts an update check with a
 * URL taken from resources. The two arrays are parallel: buildItems pairs iconIds[i] with the
 * string for titleIds[i] under the keys the SimpleAdapter maps to imageView and imageTitle. Tile
 * clicks go to MainCategoryItemClickListener. The back key opens a quit dialog whose buttons are
 * handled by listener objects holding this activity, and the options menu offers an exit item.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.raldelio.emap.test.UpdateChecker;
import com.umeng.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现应用的主界面
 * 
 */
public class MainCategoryActivity extends Activity {
	/**
	 * 主界面各Item对应的图标
	 */
	private Integer[] iconIds = { R.drawable.main_category_position,
			R.drawable.main_category_guide, R.drawable.main_category_search,
			android.R.drawable.ic_menu_sort_alphabetically,
			R.drawable.main_category_unit,
			R.drawable.main_category_multipronounce,
			R.drawable.main_category_error,
			R.drawable.main_category_symbol,
			R.drawable.main_category_carlicense,
			R.drawable.main_category_phone };

	/**
	 * 主界面各Item对应的标题的ID
	 */
	private int[] titleIds = { R.string.main_category_title1,
			R.string.main_category_title2,
			R.string.main_category_title3,
			R.string.main_category_title4,
			R.string.main_category_title5,
			R.string.main_category_title6,
			R.string.main_category_title7,
			R.string.main_category_title8,
			R.string.main_category_title9,
			R.string.main_category_title10 };

	/**
	 * 创建HashMap对象存储各Item对应的图标和标题
	 * 
	 * @return 供SimpleAdapter使用的数据列表
	 */
	private List buildItems() {
		List items = new ArrayList();

		// The loop runs over titleIds and indexes iconIds, so iconIds must be at least as long.
		// Both hold 10 entries, giving 10 maps in array order.
		for (int i = 0; i < this.titleIds.length; i++) {
			Map item = new HashMap();

			// 将图标设置到item中
			item.put("imageView", this.iconIds[i]);

			// 将标题设置到item中
			item.put("imageTitle", this.getResources().getString(titleIds[i]));

			// Position i in the grid matches index i in both arrays.
			items.add(item);
		}

		return items;
	}

	/**
	 * 重载Activity中的onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_category);

		GridView gridView = (GridView) findViewById(R.id.mygridview);
		// These keys must be the same strings buildItems uses for each tile's icon and title.
		SimpleAdapter adapter = new SimpleAdapter(this, this.buildItems(), R.layout.main_category_item,
				new String[] { "imageView", "imageTitle" }, new int[] {
						R.id.imageView, R.id.imageTitle });
		gridView.setAdapter(adapter);

		//设置主界面列表上的Item点击侦听事件
		gridView.setOnItemClickListener(new MainCategoryItemClickListener(this));

		//检测是否有更新版本
		UpdateChecker checkTask = new UpdateChecker(this);
		// UpdateChecker gets this activity and the URL, and it is started from onCreate, so it
		// runs each time the screen is created.
		checkTask.execute(this.getResources().getString(R.string.update_url));
	}

	// 主界面 menu 创建
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.titlebar_menu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	// 主界面 menu 事件处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.titlebar_exit_menu:
			// finish() closes this screen directly, without the quit dialog used for the back key.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		//捕获返回按钮被点击的消息  
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            // getRepeatCount() == 0 means only the first press opens a dialog, so holding the key
            // does not stack more.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setMessage(getResources().getString(R.string.quit_system_prompt));
            builder.setTitle(getResources().getString(R.string.become_cavalorty));
            //设置确认按钮事件点击侦听器
            builder.setPositiveButton(getResources().getString(R.string.quit_system_quit), 
            		new MainCategoryExitListener(this));
            builder.setNegativeButton(getResources().getString(R.string.quit_system_cancel), 
            		new MainCategoryDismissListener(this));  
            builder.create().show();  
            // The back key is consumed here, so only the dialog's buttons close the screen.
            return true;
}  
        // Other keys, and repeats of the back key, get the default handling.
        return super.onKeyDown(keyCode, event);  
    }

	/**
	 * 用于友盟统计
	 * 
	 */
	@Override
	protected void onPause() {
		a.a(this);
		super.onPause();
	}

	/**
	 * 用于友盟统计
	 * 
	 */
	@Override
	protected void onResume() {
		a.b(this);
		super.onResume();
	}
}
