/*
 * Checks for a newer release in the background and posts a system notification when one exists.
 * doInBackground passes its first parameter, a URL string, to fetchText, which returns the first
 * line of the response body. onPostExecute then runs on the main thread and splits that line on
 * commas into status, version name and download link. For any status other than "0" it shows a
 * notification that opens the link, using the context given to the constructor.
 */
package com.raldelio.emap.test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.raldelio.emap.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 版本更新提醒
 */
public final class UpdateChecker extends AsyncTask {
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 构造方法
	 * @param aContext 上下文
	 */
	public UpdateChecker(Context aContext){
		context = aContext;
	}
	
	/**
	 * 访问网络，读取返回的第一行数据
	 * @param aParams 请求参数
	 * @return 下载的数据（请求失败为null,响应码非200为""）
	 */
	private static String fetchText(String... aParams){
	    // Null marks a failed request and "" a non-200 status, so onPostExecute skips both with
	    // one check.
	    String _result = null;
	    
	    HttpClient httpClient = DistrictList.getHttpClient();
		try{
			HttpGet httpGet = new HttpGet(aParams[0]);
			HttpParams httpParams = new BasicHttpParams();
			// Sets a socket read timeout of 60000 ms, i.e. 60 seconds; no connection timeout is
			// set here.
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			httpGet.setParams(httpParams);
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			_result = "";
			if(httpResponse.getStatusLine().getStatusCode() == 200){		
				BufferedReader _reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				// Only the first line is kept; an empty body makes readLine return null.
				_result = _reader.readLine();
				_reader.close();
			}
		}catch(Exception ex){			
			ex.printStackTrace();
			_result = null;
		}
		
		return _result;
	}
	
	/**
	 * 在后台线程中执行网络请求
	 */
	@Override
	protected final Object doInBackground(Object... aParams) {
		return fetchText((String)aParams[0]);
	}
	
	/**
	 * 任务执行结束后（主线程）
	 */
	@Override
	protected final void onPostExecute(Object aResult) {
		String _result = (String)aResult;
		if(_result != null && !_result.trim().equals("")){
			try{
				String[] _splits=_result.split(",");
				String _status=_splits[0];
				if(!_status.equals("0")){
					// A line with fewer than three fields throws here, and the catch drops the
					// notification.
					String _versionName=_splits[1];
					String _url=_splits[2];
					
					//创建通知管理器
					NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					int _icon = R.drawable.icon;
					CharSequence _tickerText = _versionName;
					long _when = System.currentTimeMillis();
					Notification n = new Notification(_icon, _tickerText, _when);
					// The notification is removed once tapped.
					n.flags |= Notification.FLAG_AUTO_CANCEL;	
					
					Intent _intent = new Intent(Intent.ACTION_VIEW);
					_intent.setData(Uri.parse(_url));
					PendingIntent _pendingIntent = PendingIntent.getActivity(context, 0, _intent, 0);
					CharSequence _contentTitle = "有正式版可供下载";
					CharSequence _contentText = _versionName;
					n.setLatestEventInfo(context, _contentTitle, _contentText, _pendingIntent);
					
					// The fixed id 1 means a later notification replaces an earlier one instead of
					// stacking.
					nm.notify(1, n);
				}
			}
			catch(Exception ex){
			    ex.printStackTrace();
			}
		}
    }
}
