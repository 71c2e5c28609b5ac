package com.brisavik.carpool.activity.find;

/**
 * Pushes the current carList into the adapter, redraws it, sets loading state 2 and ends the
 * pull-to-refresh animation. It touches views, so it must run on the UI thread.
 */
class CarListUpdateRunnable implements Runnable {

	@Override
	public void run() {

		activity.adapter.setItems(activity.carList);
		
		activity.adapter.notifyDataSetChanged();
		activity.setLoadingState(2);
		activity.mPullRefreshListView.onRefreshComplete();
	}

	final ShowCarActivity activity;

	CarListUpdateRunnable(ShowCarActivity theActivity) {

		super();
		this.activity = theActivity;
	}
}
