/*
 * Runnable that only calls MyPhotoActivity.refreshView, so that a refresh can be posted to run
 * later.
 */
package com.brisavik.carpool.activity.me;

class MyPhotoReloadTask implements Runnable {

	final MyPhotoActivity activity;

	MyPhotoReloadTask(final MyPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView();
	}
}
