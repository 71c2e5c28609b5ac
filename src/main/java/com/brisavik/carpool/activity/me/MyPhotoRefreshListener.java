/*
 * Maps the pull gestures on MyPhotoActivity's list to loadPhotos calls. Each gesture sets
 * mRefreshType first, so MyPhotoListResponseHandler knows whether to rebuild or append, and it
 * also records mPosition.
 */
package com.brisavik.carpool.activity.me;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyPhotoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyPhotoActivity activity;

	MyPhotoRefreshListener(final MyPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.pullFromUser = true;
		activity.mRefreshType = MyPhotoActivity.RefreshType.REFRESH;
		activity.mPosition = 0;
		activity.resetPage();
		activity.loadPhotos();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mRefreshType = MyPhotoActivity.RefreshType.LOAD_MORE;
		// mPosition becomes the last current index before new rows arrive; for example, 8 rows
		// give 7.
		activity.mPosition = activity.list.size() - 1;
		// If the request fails, the response handler undoes this increment for LOAD_MORE.
		activity.page_now += 1;
		activity.loadPhotos();
	}

}
