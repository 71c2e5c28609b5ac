/*
 * Connects NearPeopleActivity's pull-to-refresh list to loading. Pulling down reloads from the
 * first page and pulling up asks for the next one. mRefreshType tells NearPeopleResponseHandler
 * whether to replace the rows or append to them.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NearPeopleActivity activity;

	PullRefreshListener(NearPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新就是重新加载
		String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// The label shows the abbreviated date and time of this refresh.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// pullFromUser marks this reload as started by the user's pull.
		activity.pullFromUser = true;
		activity.mRefreshType = NearPeopleActivity.RefreshType.REFRESH;
		activity.resetPage();
		activity.loadNearPeople();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		activity.mRefreshType = NearPeopleActivity.RefreshType.LOAD_MORE;
		// page_now is advanced before the request, so a pull up from page 1 asks for page 2.
		activity.page_now++;
		activity.loadNearPeople();
	}
}
