/*
 * Turns the list's pull gestures into load requests for MyCollectActivity. Each gesture sets
 * mRefreshType before calling loadEvaluations, because MyCollectResponseHandler reads that type to
 * decide whether to replace or append rows.
 */
package com.brisavik.carpool.activity.me;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Paging for MyCollectActivity. onPullDownToRefresh() marks a REFRESH, so the response handler clears the old rows,
 * and calls resetPage before loading.
 */
class MyCollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyCollectActivity activity;

	MyCollectRefreshListener(final MyCollectActivity activity) {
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
		activity.mRefreshType = MyCollectActivity.RefreshType.REFRESH;
		activity.resetPage();
		activity.loadEvaluations();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mRefreshType = MyCollectActivity.RefreshType.LOAD_MORE;
		// Pull-up moves to the next page before loading. If the request fails, the response
		// handler steps page_now back, for example from 3 to 2.
		activity.page_now += 1;
		activity.loadEvaluations();
	}
}
