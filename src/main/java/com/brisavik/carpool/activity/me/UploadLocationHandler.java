/*
 * Receives the message LocationPollRunnable sends once a location with a city is found. It ignores
 * the message contents, dismisses the dialog, and copies the location's address string into the
 * item's position and the position text view.
 */
package com.brisavik.carpool.activity.me;

import android.os.Handler;
import android.os.Message;

/**
 * @category 定位完成后显示地理位置的处理器。
*/
class UploadLocationHandler extends Handler {
	
	/**
	 * 外部类的引用。
	*/
	final UploadInforActivity activity;
	
	/**
	 * 创建显示地理位置处理器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadLocationHandler(UploadInforActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dialog.dismiss();
		activity.myPhotoChildItem.position = activity.bdLocation.getAddrStr();
		activity.tv_poition.setText(activity.bdLocation.getAddrStr());
	}
	
}
