/*
 * Confirm handler for clearing the cache: it shows the activity's loading dialog and clears the
 * image cache, then posts CacheClearedRunnable, which later toasts and dismisses that same dialog.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * @category 清除缓存操作确认监听器。
*/
class ClearCacheClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * 外部类的引用。
	*/
	final SettingActivity activity;
	
	/**
	 * 创建清除缓存确认监听器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.showLoading();
		activity.mApplication.mFinalBitmap.clearCache();
		// The 2000 ms delay keeps the loading dialog visible for two seconds before the runnable
		// dismisses it.
		new Handler().postDelayed(new CacheClearedRunnable(this), 2 * 1000);// 延迟提示
	}
	
}
