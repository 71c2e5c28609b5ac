/*
 * Waits for a location in a loop: it reads the last location from the application's location
 * helper, starting location first when there is no helper yet. Once a location with a city
 * arrives, it stores that location on the activity and sends an empty message with what 0 to the
 * activity's handler.
 */
package com.brisavik.carpool.activity.me;

class LocationPollRunnable implements Runnable {
	final UploadInforActivity activity;
	
	/**
	 * 创建轮询当前地理位置任务的实例。
	 * @param activity - 目前的应用程序上下文。
	*/
	LocationPollRunnable(UploadInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean poll = true;
		// Ends only once a location with a non-null city has been read.
		while(poll) {
			if (activity.mApplication.mLocationHelper != null) {
				activity.bdLocation = activity.mApplication.mLocationHelper.getLastBdLocation();
				if (activity.bdLocation != null && activity.bdLocation.getCity() != null) {
					// 已获取到地理位置信息
					activity.mHandler.sendEmptyMessage(0);
					poll = false;
				}
			} else {
				activity.mApplication.startBaiduLocation();
				activity.bdLocation = activity.mApplication.mLocationHelper.getLastBdLocation();
				if (activity.bdLocation != null && activity.bdLocation.getCity() != null) {
					// 已获取到地理位置信息
					activity.mHandler.sendEmptyMessage(0);
					poll = false;
				}
			}
		}
	}
	
}
