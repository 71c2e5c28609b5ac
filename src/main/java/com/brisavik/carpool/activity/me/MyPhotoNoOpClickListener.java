/*
 * Click listener for my-photo items whose onClick is empty, so clicks routed here have no effect.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

/**
 * @category 我的相册中的点击监听器。
 * 此监听器目前无任何响应。
 */
class MyPhotoNoOpClickListener implements View.OnClickListener {

	final MyPhotoActivity.PhotoListAdapter owner;

	/**
	 * 创建点击监听器的实例。
	 * 
	 * @param owner
	 *            - 执行监听器的外部类实例。
	 */
	MyPhotoNoOpClickListener(MyPhotoActivity.PhotoListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}

}
