/*
 * Lists province rows from the database, ordered by DistrictCode, with each row showing the name
 * and code in district_row's two text views. Item clicks are handled by a
 * MapChangeItemClickListener built with this activity. onDestroy closes the cursor held by the
 * list's adapter.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.raldelio.emap.db.MapDatabase;

public class MapChangeActivity extends Activity
{ 
	private ListView listView=null; // 列表
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_change);
        
        listView=(ListView)findViewById(R.id.map_change_list); // 获取列表控件引用
        listView.setOnItemClickListener(new MapChangeItemClickListener(this)); // 加载列表项目点击监听器
        MapDatabase db = new MapDatabase(this); // 数据库
        if(db.open() != null){ // 数据库连接
        	// The empty condition string and the DistrictCode ordering are passed straight to
        	// MapDatabase.query.
        	Cursor cursor=db.query("province", "_id,DistrictCode,Name", "", "DistrictCode");
        	if(cursor !=null && cursor.getCount()>=0){ // 获取记录
        		SimpleCursorAdapter adapter=new SimpleCursorAdapter(this,R.layout.district_row,cursor,
        				new String[]{"Name","DistrictCode"},new int[] {R.id.districtName,R.id.districtCode });       		
        		listView.setAdapter(adapter);
        	}
        	db.close(); // 关闭连接
        }
    }

    @Override
    protected void onDestroy(){ // 关闭列表所用的数据集
        // Without an adapter, for example after a failed open, there is no cursor to close.
        if(listView!=null&&listView.getAdapter()!=null)((SimpleCursorAdapter)listView.getAdapter()).getCursor().close();
        super.onDestroy();
    }
}
