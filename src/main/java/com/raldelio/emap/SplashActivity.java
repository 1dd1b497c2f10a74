package com.raldelio.emap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.raldelio.util.ZipUtil;
import com.umeng.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * This is the splash screen while map data is prepared. It reports to SplashHandler with -2 when
 * there is no SD card, -1 when unpacking fails and 1 when done.
 */
public class SplashActivity extends Activity {
	
	private Handler handler = new SplashHandler(this);
	
	/**
	 * 解压离线地图数据
	 */
	public final void unpackMapData() {
		
		// 检查SDCARD是否已挂载
		String sdcardStateString = android.os.Environment
				.getExternalStorageState();
		// Only -2 is sent on this path, never 1.
		if (!sdcardStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
			// SDCARD不可用
			handler.sendEmptyMessage(-2);
			return;
		}
		
		// 判断地图数据是否解压过，如果没有解压， 则解压缩到相应的目录
		String mapPath = Environment.getExternalStorageDirectory()
				+ getResources().getString(R.string.AppSDCardRootPath) + "map/";
		// Only the presence of 100000.dat is checked to decide that the data is already unpacked.
		File file = new File(mapPath + "100000.dat");
		if (file.exists()) {
			// 离线地图数据已经存在
			try {
				// The 2-second pause keeps the splash visible when there is nothing to unpack.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// 如果离线地图数据不存在，先将离线地图数据解压缩到相应的目录
			File dest_dir = new File(mapPath);
			if (!dest_dir.exists()) {
				if (!dest_dir.mkdirs()) {
					// A failure here is only logged, and the copy below then fails into the catch.
					Log.v("lyt", "创建地图文件夹失败！");
				}
			}
			
			// 开始解压缩
			try {
				// 将压缩文件从Asset移到SDCARD
				String zipfile = mapPath + "map.zip";
				try (InputStream is = getAssets().open("map.zip");
						FileOutputStream fos = new FileOutputStream(zipfile)) {
					byte[] buffer = new byte[1024];
					int count = 0;
					// The asset is copied in 1 KB chunks until read returns -1.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
					fos.close();
					is.close();
				}
				
				// 解压缩
				ZipUtil.unzip(new File(zipfile), mapPath);
			} catch (Exception e) {
				// Copy and unzip errors report -1, and the main menu is not opened.
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
				return;
			}
		}
		handler.sendEmptyMessage(1);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// 设置友盟-U盟统计
		a.c(this);
		
		// 初始化地图数据
		(new SplashInitThread(SplashActivity.this)).start();
	}
	
}
