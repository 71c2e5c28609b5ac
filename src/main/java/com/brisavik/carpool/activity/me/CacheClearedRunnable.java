/*
 * Runs after the cache clear that ClearCacheClickListener posts. It shows a short success toast on
 * the settings activity, then dismisses the loading dialog the listener opened.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

/**
 * @category 在清除缓存操作结束后执行的任务。
*/
class CacheClearedRunnable implements Runnable {
	
	/**
	 * 外部类的引用。
	*/
	final ClearCacheClickListener owner;
	
	/**
	 * 创建缓存清除任务的实例。
	*/
	CacheClearedRunnable(ClearCacheClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseHelper.shortToast(((SettingActivity) owner.activity).mContext, owner.activity.getString(R.string.cache_success_str));
		owner.activity.dialog.dismiss();
	}
	
}
