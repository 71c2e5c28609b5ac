/*
 * Drives EventActivity's list from pull gestures: pulling down reloads with an empty page
 * argument, pulling up asks for the next page. mRefreshType is set before loadActivities, so the
 * list reply handler knows whether to clear or append.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EventRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final EventActivity activity;

	EventRefreshListener(EventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Recorded on the activity before loading, together with a new lastItemTime.
		activity.pullFromUser = true;
		activity.mRefreshType = EventActivity.RefreshType.REFRESH;
		activity.lastItemTime = activity.currentTime();
		activity.loadActivities(activity.club_id, "", "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mRefreshType = EventActivity.RefreshType.LOAD_MORE;
		// Incremented before the request, e.g. from 1 to 2, so "2" is sent as the page.
		activity.pageCouut++;
		activity.loadActivities(activity.club_id,
				String.valueOf(activity.pageCouut), "");// 加载更多
	}

}
