/*
 * Builds the settings screen as stacked rounded list groups and dispatches each row tap to a
 * method found by name through reflection. setListDatas has to run before setLayout: setListDatas
 * fills mSettingItems from the resource ids and splits them at blank entries into the groups in
 * listDatas. setLayout then maps each item text to a method name and adds one CornerListView per
 * group. A tap looks up the row's text in that map and invokes the public no-argument method it
 * names. The version check shows a spinner and sends an HTTP request with a
 * SettingTabUpdateCallback, and checkNewVersion parses the JSON reply and compares version codes.
 */
package com.raldelio.emap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrario.base.PreferenceActivity;
import com.dalrario.base.http.HttpRequest;
import com.dalrario.widget.CornerListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 */
public class SettingTabActivity extends PreferenceActivity implements
		OnItemClickListener {
	
	/**
	 * ProgressDialog 对象
	 */
	ProgressDialog mProgressDialog;
	
	/**
	 * 设置列表 
	 */
	private String[] mSettingItems = null;
	
	/**
	 * 设置列表 
	 */
	private int[] mSettingItemIds = {
			R.string.setting_check_new_version,// 检查新版本
			-1,
			R.string.setting_share_app, 	   // 向好友分享 
			R.string.setting_call_us, 		   // 联系我们
			-1,
			R.string.setting_userhelp, 		   // 使用帮助
			R.string.setting_about_us  		   // 关于我们
			};
	
	/**
	 * 设置列表 事件  
	 */
	private String[] mSettingItemMethods = {
			"setting_check_new_version",	   // 检查新版本
			"",
			"shareApp",						   // 向好友分享
			"callUs", 						   // 联系我们
			"", 
			"gotoFeedback",						   // 使用帮助
			"gotoAbousUs"};                    // 关于我们
	
	/**
	 * 设置列表 事件Map  
	 */
	private HashMap mSettingItemMethodMap = new HashMap();
	
	/**
	 * 最新版本号
	 */
	private int mLatestVersionCode = 0;
	
	/**
	 * 最新版本更新说明
	 */
	private String mLatestVersionUpdate = null;
	/**
	 * 最新版本下载地址
	 */
	String mLatestVersionDownload = null;
	
	/**
	 * 监听处理  
	 */
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// 获取点击的TextView 的值
		String key = ((TextView) view.findViewById(R.id.setting_name))
				.getText().toString();
		
		// The row's visible text is the map key, so rows with equal text reach the same method.
		// Text that is not in the map gives a null name, and getMethod throws
		// NullPointerException; a "" name throws NoSuchMethodException. Either way the exception
		// is only printed and the tap does nothing. getMethod finds public methods only, which is
		// why every handler named in mSettingItemMethods is public.
		Class cls = this.getClass();
		try {
			// 通过反射调用相应的点击事件
			Method method = cls
					.getMethod((String) mSettingItemMethodMap.get(key));
			method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化列表项目
	 */
	private void initListItems() {
		// Resolves each id to its display string. -1 marks a group break and becomes an empty
		// string, which setListDatas later splits on. The seven ids give check version, "", share,
		// call us, "", help, about us.
		int len = mSettingItemIds.length;
		mSettingItems = new String[len];
		for (int i = 0; i < len; i++) {
			if (mSettingItemIds[i] == -1){
				mSettingItems[i] = "";
			}else{
				// 通过资源文件获取相应的值
				mSettingItems[i] = getResources().getString(mSettingItemIds[i]);
			}
		}
	}
	/**
	 * 给其它好友分享
	 */
	public void shareApp(){ 
		Intent intent=new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_send_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_send_content));
		// 设置分享列表的标题，并且每次都显示分享列表
		this.startActivity(Intent.createChooser(intent, getString(R.string.setting_send_title)));
	}
	
	/**
	 * 跳转【关于我们】
	 */
	public void gotoAbousUs() {
		Intent intent = new Intent(SettingTabActivity.this, AboutUsActivity.class); 
		startActivity(intent);
	}
	
	public void gotoUserHelp() {
	}
	
	/**
	 * 跳转【意见反馈】
	 */
	public void gotoFeedback() {
		com.umeng.fb.a_2.a(this);
	}
	
	/**
	 * "联系我们"
	 */
	public void callUs() {
		// ACTION_DIAL only opens the dialer with the setting_callus_phone value filled in; the
		// user still has to place the call.
		Uri uri = Uri.parse(getString(R.string.setting_callus_phone));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}
	
	/**
	 * "检测新版本"
	 */
	public void setting_check_new_version() {	
		// 判断网络，如果网络不通，提示错误后返回
		// 0：表示网络不可用，1：wifi连接 2：mobile平台上网
		int type;
		// The network type is decided in order: wifi connected or connecting gives 1, otherwise
		// mobile connected or connecting gives 2, otherwise 0. With 0 the check stops with a toast
		// before any dialog or request.
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = manager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// 判断wifi网络
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			type = 1;
		} else {
			// 判断MOBILE网络
			// A device without mobile data has no mobile network info.
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// When there is no mobile info, gprs stays null, neither comparison matches and type
			// falls to 0.
			NetworkInfo.State gprs = mobile == null ? null : mobile.getState();
			if (gprs == NetworkInfo.State.CONNECTED
					|| gprs == NetworkInfo.State.CONNECTING) {
				type = 2;
			} else {
				type = 0;
			}
		}
		if (type == 0) {
			Toast.makeText(SettingTabActivity.this, R.string.setting_network_unConnected, Toast.LENGTH_SHORT).show();
			return;
		} 
		
		// 创建对话框通知用户
		mProgressDialog = new ProgressDialog(SettingTabActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(R.string.setting_version_tip);
		mProgressDialog.setMessage(getString(R.string.setting_being_updated));
		mProgressDialog.setIndeterminate(false);
		// The spinner is cancelable, so the user can close it while the request is still
		// outstanding.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

		// The request URL is the WebApiRequestUrl resource with GetNewVersion.ashx appended, and
		// the callback is given this activity.
		String url = getResources().getString(R.string.WebApiRequestUrl)
				+ "GetNewVersion.ashx";
		HttpRequest request = new HttpRequest();
		request.request(url, new SettingTabUpdateCallback(SettingTabActivity.this));
	}

	/**
	 * 
	 * 设置主内容，并为相应列表设置“监听”
	 */
	public void setLayout() {
		
		// 设置内容
		setContentView(R.layout.setting_tab);

		// 返回按钮
		ImageView back_button = (ImageView) this.findViewById(R.id.btn_back);
		back_button.setOnClickListener(new SettingTabBackListener(SettingTabActivity.this));
		
		cornerContainer = (LinearLayout) this.findViewById(R.id.corner_container);
		// Texts and method names are paired by index, so mSettingItems and mSettingItemMethods
		// must keep the same length and order. The two blank entries share the key "", and the
		// later one overwrites the earlier.
		for (int i = 0; i < mSettingItems.length; i++) {
			// 在设置列表中点击的时候通过事件的名称，调用的相应的方法
			mSettingItemMethodMap.put(mSettingItems[i], mSettingItemMethods[i]);
		}

		// One CornerListView is added per group in listDatas, in group order.
		int size = listDatas.size();
		for (int i = 0; i < size; i++) {
			// 创建ListView
			CornerListView cornerListView = new CornerListView(this);
			// 设置分组之间的间隔
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins are 8 px at the outer edges and 4 px between groups, so neighbouring groups
			// end up 8 px apart, and a single group gets 8 on every side. With three groups the
			// margins are 8,8,8,4, then 8,4,8,4, then 8,4,8,8.
			if (i == 0 && i == size - 1) {
				params.setMargins(8, 8, 8, 8);
			} else if (i == 0) {
				params.setMargins(8, 8, 8, 4);
			} else if (i == size - 1) {
				params.setMargins(8, 4, 8, 8);
			} else {
				params.setMargins(8, 4, 8, 4);
			}
			cornerListView.setLayoutParams(params);
			cornerListView.setCacheColorHint(0);

			cornerListView.setDivider(getResources().getDrawable(
					R.drawable.list_divide_line));
			cornerListView.setScrollbarFadingEnabled(false);
			// 添加分组
			cornerContainer.addView(cornerListView);
			// setListAdapter
			cornerListView.setAdapter(new SimpleAdapter(getApplicationContext(),
					listDatas.get(i), R.layout.setting_list_cell,
					new String[] { "text", },
					new int[] { R.id.setting_name  }));
			// 设置监听事件
			cornerListView.setOnItemClickListener(this);

			// 设置listview 的高，否则无法完全显示
			LayoutParams tempParams = cornerListView.getLayoutParams();
			// The height is the row count times the row height dimension, truncated to whole
			// pixels, plus 1. Two rows at 48.5 px give 2 × 48 + 1 = 97. The 1 is added once per
			// group, not once per row.
			float dimension = getResources().getDimension(
					R.dimen.setting_list_height_size);
			tempParams.height = (listDatas.get(i).size() * (int) dimension + 1);
		}
	}
	
	/**
	 * 
	 * 每一项内容的初始化处理
	 */
	public void setListDatas() {
		// 初始化
		initListItems();
		
		
		// Splits mSettingItems at empty strings, so the seven entries give three groups of one,
		// two and two rows. Each empty entry closes the current group, and the add after the loop
		// stores the last group. Two breaks in a row would add an empty group, and a resource
		// string that is itself empty would also act as a break.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> item;
		for (int i = 0; i < mSettingItems.length; i++) {
			if ("".equals(mSettingItems[i])) {
				listDatas.add(list);
				list = new ArrayList<Map<String, String>>();
				continue;
			} else {
				item = new HashMap<String, String>();
				item.put("text", mSettingItems[i]);
				list.add(item);
			}
		}
		listDatas.add(list);
	}
	
	/**
	 * 获取版本号码
	 * 
	 * @return int
	 */
	private int getVersionCode() {
		// -1 is returned when the package lookup throws.
		int versionCode = -1;
		try {
			String pkName = this.getPackageName();
			versionCode = this.getPackageManager().getPackageInfo(pkName,
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	
	/**
	 * 分析升级信息
	 */
	public void checkNewVersion(String newVersionString) {
		// Every path cancels mProgressDialog, so this expects the spinner created by
		// setting_check_new_version to exist. A null or empty reply closes it and shows the fetch
		// error toast.
		if (newVersionString == null || "".equals(newVersionString)) {
			mProgressDialog.cancel();
			Toast.makeText(SettingTabActivity.this, R.string.setting_get_newversion_error,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 分析升级信息
		try {
			// The reply must be a JSON object with an int version_code and the strings
			// version_update and version_download. A missing key or wrong type throws
			// JSONException, which closes the spinner and shows the parse error toast; fields
			// assigned before the failing key keep their new values.
			JSONObject json = new JSONObject(newVersionString);
			mLatestVersionCode = json.getInt("version_code");
			mLatestVersionUpdate = json.getString("version_update");
			mLatestVersionDownload = json.getString("version_download");
		} catch (JSONException e) {
			e.printStackTrace();
			mProgressDialog.cancel();
			Toast.makeText(SettingTabActivity.this, R.string.setting_parse_newversion_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog.cancel();

		// An update is offered only when the installed code is strictly lower: installed 3 against
		// server 4 opens the dialog, while 4 against 4 shows the up-to-date toast. Because
		// getVersionCode returns -1 on failure, any server code of 0 or more then counts as newer.
		if (getVersionCode() < mLatestVersionCode) { // 进行更新
			new AlertDialog.Builder(SettingTabActivity.this)
			.setTitle(R.string.setting_find_newversion)
			.setMessage(mLatestVersionUpdate)
			.setPositiveButton(R.string.setting_update_now, new UpdateDownloadClickListener(SettingTabActivity.this))
			.setNegativeButton(R.string.setting_do_nothing, new DialogDismissListener(SettingTabActivity.this))
			.create()
			.show();
			
		} else {
			Toast.makeText(SettingTabActivity.this, R.string.setting_latest_version,
					Toast.LENGTH_SHORT).show();
		}
	}
}
