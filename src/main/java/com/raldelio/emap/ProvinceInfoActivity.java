/*
 * Takes a province code from the intent's "code" extra and writes that province's database record
 * into a text view. It then lists the districts whose code starts with the same first two
 * characters, in DistrictCode order. onDestroy closes the cursor behind that list.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.raldelio.emap.db.MapDatabase;

public class ProvinceInfoActivity extends Activity
{ 
	private ListView listView=null; 
	
	private TextView infoView=null;
	
    @Override // 创建
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_info);
        String code=this.getIntent().getStringExtra("code"); // 获取省级政区界面传来的province code
        // Returning here leaves listView null, so onDestroy skips the cursor close.
        if(code ==null)return;
        infoView = (TextView)findViewById(R.id.province_info_text); 
        listView = (ListView)findViewById(R.id.province_info_list); // 获取列表控件引用
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
        // 打开数据库
        MapDatabase mapDb = new MapDatabase(this); 
        if(mapDb.open()  == null){Log.v("lyt","数据库错误！");}
        else{
        	Cursor cursor = mapDb.query("province", "_id,DistrictCode,Name,ShortName,Summary,People,Area,Remarks", "DistrictCode='"+code.replace("'","''")+"'", null);

        	if ((cursor != null) && (cursor.getCount() > 0)) {
            	cursor.moveToFirst();
            	String provinceCode=cursor.getString(1); // 获取区划代码
            	String provinceName=cursor.getString(2); // 名称
            	String shortName=cursor.getString(3);
            	String summary=cursor.getString(4);
            	// The counts are read as floats, so string concatenation prints a decimal part;
            	// 3500 shows as "3500.0万人".
            	float peopleCount=cursor.getFloat(5);
            	float area=cursor.getFloat(6);
            	String remarks=cursor.getString(7);
            	infoView.setText("行政区划代码："+provinceCode+"\n行政区划名称："+provinceName+"\n"+"简称："+shortName+"\n"+"总计："+summary+"\n人口："+peopleCount+"万人"+"\n"+"面积："+area+"平方千米"+"\n"+"备注："+remarks);
            }
        	// Only the text is kept, so this cursor can close right away; the second cursor stays
        	// open for the adapter.
        	if (cursor != null) cursor.close();
        	// The prefix match compares the first two characters, so a code like "440000" selects
        	// every row starting "44". The code must have at least two characters, or substring
        	// throws StringIndexOutOfBoundsException.
        	Cursor cursor2 = mapDb.query("DistrictCode", "_id,DistrictCode,Name", "substr(DistrictCode,1,2)='" + code.substring(0, 2).replace("'","''")+"'", "DistrictCode"); 
        	if ((cursor2 != null) && (cursor2.getCount() >= 0)) {
            	SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this,R.layout.district_row, cursor2,
            			new String[] {"Name","DistrictCode"},
            			new int[] {R.id.districtName,R.id.districtCode });
            	 listView.setAdapter(adapter1);
            }
        }   
        mapDb.close(); // 关闭数据库
    }

    @Override
    protected void onDestroy(){ // 关闭列表所用的数据集
        if(listView!=null&&listView.getAdapter()!=null)((SimpleCursorAdapter)listView.getAdapter()).getCursor().close();
        super.onDestroy();
    }
}
