/*
 * Shows a pannable, zoomable district map in a CustomMapView and picks the map to load from the
 * launching intent's code, then the saved LastMapId, then a default code. A chooser started with
 * request code 1 returns a district through onActivityResult. That result either reloads a whole
 * map or jumps to a label point. Every load shows a non-cancellable progress dialog and hands the
 * work to a newly started thread. The static helpers act directly on mapView's origin, scale and
 * displayMode. zoomBy and zoomAt share the rule that scale never exceeds 2 and, once savedScale is
 * nonzero, never drops below it. updateZoomControls mirrors those limits on the zoom buttons.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.dalrario.symbol.Point;
import com.dalrario.symbol.MapMarker;
import com.dalrario.symbol.SymbolGroup;
import com.raldelio.emap.db.MapDatabase;
import com.raldelio.util.DistrictUtil;
import com.raldelio.util.ZipUtil;

public class MapActivity extends Activity
{ 
	public static SymbolGroup sharedMapModel=null; // 静态保存

	TextView titleView=null;
	CustomMapView mapView=null; // 地图视图
	private ZoomControls zoomControls=null;
	float pinchBaseDistance=0,pinchTolerance=50;
	int primaryPointerId,secondaryPointerId,moveCount=0,moveThreshold=3;
	long lastTapTime=0;
	boolean isTouchPanning=false;
	ProgressDialog progressDialog;
    Handler handler = new MapMessageHandler(this);

	/**
	 * This is the straight-line distance between pointers 0 and 1, so the event must carry at
	 * least two pointers. Pointers at (0,0) and (3,4) give 5.
	 */
	static float spacing(MotionEvent event){ // 两指间距
		float x=event.getX(0)-event.getX(1);
		float y=event.getY(0)-event.getY(1);
		return FloatMath.sqrt(x*x+y*y);
	}

	/**
	 * Returns "" when the database will not open or has no province row for the code. Quotes are
	 * doubled so the code stays inside the SQL literal; a null code becomes the text 'null'.
	 */
	static String getProvinceName(MapActivity activity,String districtCode){ // 查询政区名称
		String name="";
		MapDatabase mapDb=new MapDatabase(activity); // 数据库
		// A failed open only logs; it still falls through to close and returns "".
		if(mapDb.open()==null){Log.v("lyt","打开数据库失败！");}
		else{
			Cursor cursor=mapDb.query("province","Name","DistrictCode='"+(districtCode==null?null:districtCode.replace("'","''"))+"'",null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				name=cursor.getString(0);
			}
			if(cursor!=null)cursor.close();
		}
		mapDb.close(); // 关闭连接
		return name;
	}

	/**
	 * Multiplying by 1/scale asks for a scale of 1, for example 1.6 × 0.625. zoomBy's floor then
	 * raises the result to savedScale when that is larger, so a savedScale of 1.2 ends at 1.2.
	 */
	final void resetZoom(){ // 比例恢复
   	 	zoomBy(1f/mapView.scale);
    }
	
    private void zoomBy(float s) { // 地图缩放
    	// The view centre is stored as a fraction of the scaled map so it can be rebuilt after
    	// scaling. With width 400, origin.x −100, bounds width 1000 and scale 0.5, x = 300/500 =
    	// 0.6. Doubling the scale to 1 then gives origin.x = 200 − 0.6×1000 = −400, so the same
    	// map point stays centred.
    	float x=(mapView.getWidth()/2-mapView.origin.x)/(mapView.mapData.bounds.width()*mapView.scale); // 计算中心点比例位置
    	float y=(mapView.getHeight()/2-mapView.origin.y)/(mapView.mapData.bounds.height()*mapView.scale);
		
		mapView.scale *= s;
		// The savedScale floor is applied after the cap of 2, so the floor wins if both apply.
		if(mapView.scale>=2)mapView.scale=2; 
		if(mapView.savedScale!=0&&mapView.scale<mapView.savedScale)mapView.scale=mapView.savedScale; 
		updateZoomControls();
		
		mapView.origin.x=mapView.getWidth()/2-x*(mapView.mapData.bounds.width()*mapView.scale); // 更新地图原点
		mapView.origin.y=mapView.getHeight()/2-y*(mapView.mapData.bounds.height()*mapView.scale);
		mapView.postInvalidate();
    }

	static void zoomMap(MapActivity activity,float s){ // 以视图中心缩放
		activity.zoomBy(s);
	}

	static void zoomAt(MapActivity activity,float s,Point center){ // 以指定点为中心缩放
		// This is the same fraction-and-rebuild as zoomBy, but anchored at center, given in view
		// coordinates, so that map point stays fixed on screen instead of the view centre.
		float x=(center.x-activity.mapView.origin.x)/(activity.mapView.mapData.bounds.width()*activity.mapView.scale);
		float y=(center.y-activity.mapView.origin.y)/(activity.mapView.mapData.bounds.height()*activity.mapView.scale);

		activity.mapView.scale *= s;
		if(activity.mapView.scale>=2)activity.mapView.scale=2;
		if(activity.mapView.savedScale!=0&&activity.mapView.scale<activity.mapView.savedScale)activity.mapView.scale=activity.mapView.savedScale;
		activity.updateZoomControls();

		activity.mapView.origin.x=center.x-x*(activity.mapView.mapData.bounds.width()*activity.mapView.scale); // 更新地图原点
		activity.mapView.origin.y=center.y-y*(activity.mapView.mapData.bounds.height()*activity.mapView.scale);
		activity.mapView.postInvalidate();
	}

	/**
	 * displayMode stays 0 while the snapshot is taken. Turning the cache off and on drops any old
	 * bitmap, so the drag shows the current view.
	 */
	static void startDrag(MapActivity activity,MotionEvent event){ // 开始拖动，缓存当前视图
		activity.mapView.displayMode=0;
		activity.mapView.setDrawingCacheEnabled(false);
		activity.mapView.setDrawingCacheEnabled(true);
		activity.mapView.bitmap=activity.mapView.getDrawingCache();
		activity.mapView.bitmapOffsetX=event.getX();
		activity.mapView.bitmapOffsetY=event.getY();
		activity.mapView.displayMode=1;
	}

    private void loadMap(String id,String name){ // 按编号加载地图
    	// Asking for the map that is already shown returns at once, without a dialog or thread.
    	if(mapView.getMapCode()!=null&&mapView.getMapCode().equals(id))return;
       	// When ZipUtil.isNotNationalCode rejects the id, only a toast appears and the current map
       	// stays.
       	if(ZipUtil.isNotNationalCode(id)){ Toast.makeText(getBaseContext(),getResources().getString(R.string.invalid_district_code), Toast.LENGTH_SHORT).show();return;}
   	 	mapView.hideBubble(); // 隐藏气泡
   	 	// The dialog replaces any earlier reference in progressDialog, and the user cannot cancel
   	 	// it.
   	 	progressDialog = ProgressDialog.show(this,"", "正在加载中...", true);
	    progressDialog.setCancelable(false);
	    progressDialog.setIndeterminate(true);
	    (new MapSelectThread(this,id,name)).start();
    }
    private void loadMapWithTip(String id,String name,boolean showTip){ // 按编号加载地图
    	// Unlike loadMap, there is no same-map check here, and a rejected code falls back to
    	// loading "100000" through loadMap after the toast.
    	if(ZipUtil.isNotNationalCode(id)){ Toast.makeText(getBaseContext(),getResources().getString(R.string.invalid_district_code), Toast.LENGTH_SHORT).show();
    	this.loadMap("100000",null);return;}     	
   	 	mapView.hideBubble(); // 隐藏气泡
   	 	progressDialog = ProgressDialog.show(this,"", "正在加载中...", true);
	    progressDialog.setCancelable(false);
	    progressDialog.setIndeterminate(true);
	    (new MapLocateThread2(this,id,showTip,name)).start();
    }

    final void updateZoomControls() {
    	// Zoom-in is disabled exactly at the scale cap of 2.
    	if(mapView.scale>=2)zoomControls.setIsZoomInEnabled(false); // 改变局部放大可用性
    	else zoomControls.setIsZoomInEnabled(true); 
    	// While savedScale is 0, zoom-out keeps its last state, which onCreate sets to disabled.
    	if(mapView.savedScale!=0){
    		if(mapView.scale<=mapView.savedScale)zoomControls.setIsZoomOutEnabled(false);  // 改变缩小可用性
    		else zoomControls.setIsZoomOutEnabled(true);
    	}
    }

	/**
	 * The shift is measured from offsetX/offsetY, the previous pointer position, which the touch
	 * listener updates after this call. The clamps keep
	 * the view centre inside the scaled map: origin is at most half the view, and origin plus
	 * scaled extent is at least half the view.
	 */
	static void moveMap(MapActivity activity,MotionEvent event){ // 平移地图，并限制在视图范围内
		activity.mapView.origin.x+=event.getX()-activity.mapView.offsetX;
		activity.mapView.origin.y+=event.getY()-activity.mapView.offsetY;
		// With a view width of 400, origin.x is kept at or below 200. With a bounds width of 1000
		// at scale 1, origin.x is kept at or above 200 − 1000 = −800.
		if(activity.mapView.origin.x>activity.mapView.getWidth()/2)activity.mapView.origin.x=activity.mapView.getWidth()/2;
		if(activity.mapView.origin.y>activity.mapView.getHeight()/2)activity.mapView.origin.y=activity.mapView.getHeight()/2;
		if(activity.mapView.origin.x+activity.mapView.mapData.bounds.width()*activity.mapView.scale<activity.mapView.getWidth()/2)
			activity.mapView.origin.x=activity.mapView.getWidth()/2-activity.mapView.mapData.bounds.width()*activity.mapView.scale;
		if(activity.mapView.origin.y+activity.mapView.mapData.bounds.height()*activity.mapView.scale<activity.mapView.getHeight()/2)
			activity.mapView.origin.y=activity.mapView.getHeight()/2-activity.mapView.mapData.bounds.height()*activity.mapView.scale;
		activity.mapView.postInvalidate();
	}

	static void selectSymbol(MapActivity activity,MotionEvent event){ // 点选符号，显示或隐藏气泡
		// A hit shows that marker's label; a miss hides the bubble only when one is showing.
		MapMarker symbol=activity.mapView.findPointAt(event.getX(),event.getY());
		if(symbol!=null)activity.mapView.showLabel(symbol);
		else if(activity.mapView.bubble!=null)activity.mapView.hideBubble();
	}

	static void stopDrag(MapActivity activity){ // 结束拖动
		// Setting displayMode back to 0 undoes the mode 1 set in startDrag, and the invalidate
		// redraws the view in that mode.
		activity.mapView.displayMode=0;
		activity.mapView.postInvalidate();
	}

	static void openMapChange(MapActivity activity){ // 打开政区选择
		Intent intent=new Intent(activity,MapChangeActivity.class);
		// The caption is the same value onSaveInstanceState stores as the map id, so the chooser
		// receives the current map's code.
		intent.putExtra("code",activity.mapView.mapData.caption);
		activity.startActivityForResult(intent,1);
	}

    public final void loadMapByCode(String districtCode){ // 按编号加载地图
    	this.loadMap(districtCode,null);
    }
    
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){ // 响应结果
	    // Other request codes and cancelled results go only to the superclass.
	    if (requestCode ==1&& resultCode == RESULT_OK){ // 编号
	    	String districtCode=data.getStringExtra("code"); // 获取结果代码
	        String districtName = data.getStringExtra("name"); // 地名
	        if(ZipUtil.isNotNationalCode(districtCode)){Toast.makeText(getBaseContext(),getResources().getString(R.string.invalid_district_code), Toast.LENGTH_SHORT).show();return;}
	        // When the characters after the first two are "0000", the whole map for that code is
	        // loaded. A non-municipality never shows the tip; a municipality uses the returned
	        // isShowTip, which defaults to true.
	        if(districtCode.substring(2).equals("0000")){
	        	if(!DistrictUtil.isMunicipality(districtCode))
	        		this.loadMapWithTip(districtCode,districtName,false);  // 加载地图,不显示提示
	        	else{
	        		boolean b=data.getBooleanExtra("isShowTip",true);
	        		this.loadMapWithTip(districtCode,districtName,b); // 加载地图
	        	}
		    	mapView.postInvalidate(); //刷新地图视图   
	        }
	        else if(districtCode!=null){
	            MapDatabase mapDb = new MapDatabase(MapActivity.this); // 数据库
	            mapDb.open();
	            Point point=new Point(0,0);
	        	String district2=districtCode.replace("'","''");
	        	// Quotes are doubled as in getProvinceName. The Belong condition keeps only labels
	        	// whose first two characters match the code's, and the first row's CX, CY become
	        	// the point passed to MapLocateThread.
	        	Cursor cursor = mapDb.query("labels","CX,CY", "DistrictCode='" + district2+"' and substr(DistrictCode,1,2)= substr(Belong,1,2)", null);
	        	// With no matching label, nothing is loaded and no dialog appears.
	        	if (cursor.getCount() !=0){ // 移到标签所在部分进行重定位
	        		cursor.moveToFirst();
	        		point.x = cursor.getFloat(0);
	        		point.y = cursor.getFloat(1);
	        		mapDb.close(); // 关闭连接 
	        		progressDialog = ProgressDialog.show(this,"", "正在加载中...", true);
	        		progressDialog.setCancelable(false);
	        		progressDialog.setIndeterminate(true);
	        		(new MapLocateThread(this,districtCode,point,districtName)).start();//跳转
	        	}
	        	cursor.close();
	        	mapDb.close();
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        zoomControls = (ZoomControls) findViewById(R.id.zoom_controls);
        titleView = (TextView) findViewById(R.id.map_title);
        
        mapView = (CustomMapView) findViewById(R.id.map_view);
        mapView.labelLayer=(AbsoluteLayout) findViewById(R.id.label_layer);       
        // The map view gets its label layer and this activity before any listener can deliver
        // input to it.
        mapView.activity=this;  
        mapView.setOnTouchListener(new MapTouchListener(this)); // 加载触屏相应
        
        zoomControls.setOnZoomInClickListener(new MapZoomInListener(this)); // 加载放大监听
        zoomControls.setOnZoomOutClickListener(new MapZoomOutListener(this));//加载缩小监听     
        // Zoom-out starts disabled; updateZoomControls re-enables it only once savedScale is set
        // and the scale is above it.
        zoomControls.setIsZoomOutEnabled(false);//更新控制器 

        ((ImageView)findViewById(R.id.map_search_btn)).setOnClickListener(new MapSearchClickListener(this)); // 搜索放大镜可用
        ((ImageView)findViewById(R.id.map_menu_btn)).setOnClickListener(new MapCategoryClickListener(this));  // 加载菜单按钮
        titleView.setOnClickListener(new MapRelocateClickListener(this)); // 加载政区改变
        
        ((ImageView)findViewById(R.id.map_restore_btn)).setOnClickListener(new MapResetClickListener(this)); // 恢复
        
        // 如果从其他行政区划窗口进入该页面，则定位到该行政区划
		String districtCode=this.getIntent().getStringExtra("code"); // 获取结果代码
        String districtName = this.getIntent().getStringExtra("name"); // 地名
        // Without an intent code, a saved LastMapId comes first and the default map code and name
        // come second.
        if(districtCode==null){
        	String mapId=null;
	        if(savedInstanceState != null)mapId=savedInstanceState.getString("LastMapId");
	     	if(mapId!=null)loadMap(mapId,null); // 如果有编号,则加载地图      
	        else this.loadMap(this.getResources().getString(R.string.default_map_code),this.getResources().getString(R.string.default_map_name)); // 加载默认中国图
        }
        else{
        	boolean b=this.getIntent().getBooleanExtra("isShowTip",true);
        	// 省级政区（非直辖市）不显示提示
			if(districtCode.substring(2).equals("0000")&&!DistrictUtil.isMunicipality(districtCode))b=false;
    		this.loadMapWithTip(districtCode,districtName,b); // 加载地图
        }
    }
    
    // 菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	getMenuInflater().inflate(R.menu.map_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // 选定项
		switch (item.getItemId()) {
			case R.id.menu_legend: // 图例
				 String title = getResources().getString(R.string.legend_title);
				 Intent intent1=new Intent(this, WebViewActivity.class);
		    	 intent1.putExtra("titleName", title);
		    	 intent1.putExtra("htmlFileName", "webpage/map_legend.htm");
		    	 this.startActivity(intent1);
				break;
			case R.id.menu_search:{ // 搜索
					Intent intent2 = new Intent(this, DistrictSearchActivity.class);
					intent2.putExtra("IsFromMap", true );
					// Search shares request code 1 with the chooser, so its result takes the same
					// onActivityResult path.
					this.startActivityForResult(intent2, 1); // 启动子程序
				}
				break;
			case R.id.menu_pick_region: { // 指定政区
					Intent intent3 = new Intent(this, MapChangeActivity.class);
					this.startActivityForResult(intent3, 1); // 启动子程序
				}
				break;
			case R.id.menu_provinces:{ // 省级政区
					Intent intent4 = new Intent(this, ListProvinceActivity.class);
					// The list screens start without a result, so returning from them loads
					// nothing here.
					this.startActivity(intent4); // 启动子程序
				}
				break;
			case R.id.menu_letter_index:{ // 市级政区
					Intent intent5= new Intent(this, ListDistrictActivity.class);
					this.startActivity(intent5); // 启动子程序
				}
				break;
			case R.id.menu_restore:{ // 恢复
					resetZoom();
					mapView.saveImage();
				}
				break;
		}
		// Every branch, including an unmatched item, returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) { // 保存恢复数据 	      
	    // This value is saved under LastMapId and read back by onCreate when the intent carries no
	    // code.
	    savedInstanceState.putString("LastMapId",mapView.mapData.caption); // 保存地图编号
	    super.onSaveInstanceState(savedInstanceState);
	}
}
