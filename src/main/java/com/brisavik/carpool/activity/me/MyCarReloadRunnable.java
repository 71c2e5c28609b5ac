/*
 * Wraps MyCarActivity.onDataLoaded in a Runnable so that the reload can be handed off and run
 * later.
 */
package com.brisavik.carpool.activity.me;

class MyCarReloadRunnable implements Runnable {
	final MyCarActivity activity;
	
    MyCarReloadRunnable(MyCarActivity myCarActivity) {
		this.activity = myCarActivity;
	}

	@Override
    public void run() {
        activity. onDataLoaded();
    }
}
