package com.brisavik.carpool.activity.carpool;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// 下拉刷新、上拉加载更多监听
class SearchResultPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final SearchResultActivity activity;

	SearchResultPullListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the time of this pull, abbreviated, with date and time.
		String label = DateUtils.formatDateTime(activity.mContext,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.pullFromUser = true;
		activity.mRefreshType = SearchResultActivity.RefreshType.REFRESH;
		// The page is reset before it is read below, so a refresh always asks for the reset page
		// rather than the last one loaded.
		activity.resetPage();
		activity.searchLines(activity.start_point, activity.end_point,
				activity.dateTime, activity.type, activity.s_longitude,
				activity.s_latitude, activity.e_longitude, activity.e_latitude,
				"", String.valueOf(activity.page_now));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.mRefreshType = SearchResultActivity.RefreshType.LOAD_MORE;
		// page_now is increased before the request and nothing here lowers it back, so a failed
		// load leaves the counter one page ahead.
		activity.page_now++;
		activity.searchLines(activity.start_point, activity.end_point,
				activity.dateTime, activity.type, activity.s_longitude,
				activity.s_latitude, activity.e_longitude, activity.e_latitude,
				"", String.valueOf(activity.page_now));
	}
}
