/*
 * Reacts to the splash setup result. Code 1 opens the main category screen and finishes, -2 shows
 * a message and finishes, -1 shows the unzip failure message and leaves the splash open, and other
 * codes do nothing.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SplashHandler extends Handler
{
	final SplashActivity activity;

	SplashHandler(SplashActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case -2:
			Toast.makeText(this.activity.getBaseContext(), "SD卡没有插入，程序退出。", Toast.LENGTH_SHORT).show();
			this.activity.finish();
			break;
		case 1:
			Intent intent = new Intent(this.activity, MainCategoryActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			break;
		case -1:
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.unzip_failure), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
