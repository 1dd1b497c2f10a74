/*
 * Base activity whose onCreate first has the subclass fill listDatas, a list of groups of
 * string-keyed rows, and only then build its views, so setLayout can read the filled data.
 */
package com.dalrario.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PreferenceActivity extends Activity {
	
	//data
	public List<List<Map<String, String>>> listDatas = new ArrayList<List<Map<String, String>>>();
	 
	public LinearLayout cornerContainer = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		 
		setListDatas();

		setLayout();

		 
	}
	

	public abstract void setListDatas();

	public abstract void setLayout();

}
