/*
 * Keeps a static reference to the running Application, set when the process creates it.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Application;

public class MyBaiduApp extends Application {
	private static MyBaiduApp instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
