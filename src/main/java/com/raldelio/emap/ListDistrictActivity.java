/*
 * Shows every district from DistrictIndexLoader as a list grouped under first-letter headers and
 * narrows it as the user types. filterList rebuilds filteredList from allDistricts and installs a
 * fresh ListDistrictAdapter. The search watcher, scroll listener, item listener and runnables all
 * receive this activity and share its package-visible overlay fields. The overlay letter is a
 * separate view held here and removed from the WindowManager in onDestroy.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.emap.loader.DistrictIndexLoader;
import com.raldelio.emap.model.TextTriple;

import java.util.ArrayList;

/**
 * 区域搜索列表
 * 
 */
public class ListDistrictActivity extends Activity {
	private ListView listView = null;
	EditText searchEdit = null;
	/**
	 * Holds the raw TextTriple rows; filteredList also holds the inserted header rows.
	 */
	private ArrayList allDistricts = new ArrayList();
	ArrayList<TextTriple> filteredList = new ArrayList<TextTriple>();
	ListDistrictRunnable hideOverlayTask = new ListDistrictRunnable(this);
	WindowManager windowManager;
	LayoutInflater inflater;
	TextView overlayLetter;
	/**
	 * resumed follows onResume and onPause, and overlayShowing records whether hideOverlay has
	 * anything to hide.
	 */
	boolean overlayShowing = false;
	boolean resumed = false;
	String lastFirstChar = "";
	Handler handler = new Handler();

	/**
	 * 隐藏列表右边的大字母
	 */
	final void hideOverlay() {
		if (overlayShowing) {
			overlayShowing = false;
			// 不可见
			overlayLetter.setVisibility(View.INVISIBLE);
		}
	}

	final void showOverlay() {
		overlayShowing = true;
	}

	final void initOverlay() {
		overlayLetter.setVisibility(View.INVISIBLE);
	}

	/**
	 * 筛选区域列表
	 * 
	 * @param query
	 *            查询字段
	 * @param newDb
	 *            是否重新加载区域数据
	 */
	final void filterList(String query, boolean newDb) {
		if (newDb) { // 重新加载区域数据
			allDistricts.clear();

			allDistricts = DistrictIndexLoader.loadDistrictIndex(this);
			// If the loader returns null, the method returns before touching filteredList or the
			// adapter.
			if (allDistricts == null) {
				return;
			}
		}
		filteredList.clear();

		// Starting at '#' makes the first match open a section, unless its phonetic text itself
		// starts with '#'.
		String prevSection = "#";
		ArrayList temp = new ArrayList();

		for (int i = 0; i < allDistricts.size(); i++) {
			TextTriple target = (TextTriple) allDistricts.get(i);

			// Name text is matched case-sensitively and phonetic text case-insensitively; an empty
			// query matches every row.
			if (target.second.contains(query)
					|| target.third.toLowerCase().contains(query.toLowerCase())) {
				String firstLetter = target.third.substring(0, 1);

				// 首字母变化时插入分组标题项
				if (!firstLetter.equals(prevSection)) {
					// Headers use code 000000 and are not case-folded. For example, beijing,
					// baoding, Changsha give the rows b, beijing, baoding, C, Changsha.
					temp.add(new TextTriple("000000", firstLetter, "-" + target.third));
					prevSection = firstLetter;
				}

				temp.add(target);
			}
		}

		filteredList = temp;

		ListDistrictAdapter adapter = new ListDistrictAdapter(this);
		this.listView.setAdapter(adapter);
		this.listView.setItemsCanFocus(false);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView.setOnItemClickListener(new ListDistrictItemClickListener(
				this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_district);

		// back button listener按钮结束当前activity返回之前的activity
		ImageView backBtn = (ImageView) findViewById(R.id.titlebar_back);
		backBtn.setOnClickListener(new ListDistrictCloseListener(this));

		// 获取控件并进行事件监听
		searchEdit = (EditText) findViewById(R.id.search_edit_box);
		searchEdit.addTextChangedListener(new ListDistrictSearchWatcher(this));

		this.listView = (ListView) findViewById(R.id.district_list);
		// An empty query with a reload shows the full grouped list at start.
		filterList("", true);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		this.listView
				.setOnScrollListener(new ListDistrictScrollListener(this));

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		overlayLetter = (TextView) inflater.inflate(R.layout.overlay, null);
		overlayLetter.setVisibility(View.INVISIBLE);

		// Posted so it runs on a later pass of the main thread, after onCreate has returned.
		handler.post(new ListDistrictOverlayRunnable(this));
	}

	/**
	 * 当 activity 销毁时，移除 window 中显示的 overlay。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (windowManager != null)
			windowManager.removeView(overlayLetter);
		resumed = false;
	}

	/**
	 * 当 activity 退到后台时，隐藏 overlay 。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideOverlay();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

}
