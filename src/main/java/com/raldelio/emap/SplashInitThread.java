/*
 * Runs unpackMapData on a separate thread so the splash screen is not blocked while it works.
 */
package com.raldelio.emap;

final class SplashInitThread extends Thread
{
	final SplashActivity activity;

	SplashInitThread(SplashActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		this.activity.unpackMapData();
	}
}
