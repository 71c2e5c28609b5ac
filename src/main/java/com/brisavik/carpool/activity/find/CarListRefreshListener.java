/*
 * Connects the pull-to-refresh list on ShowCarActivity to its loader. Pulling down reloads from
 * the start, pulling up asks for the next page, and both reuse the current praise and carid
 * filters.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ShowCarActivity activity;

	CarListRefreshListener(ShowCarActivity theActivity) {

		this.activity = theActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 刷新更新数据
		String label = DateUtils.formatDateTime(
				activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新顶部“上次刷新”的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// These fields are set before loadCars so the request sees them. REFRESH makes the
		// response handler clear carList before it adds the results.
		activity.pullFromUser = true;
		activity.mRefreshType = ShowCarActivity.RefreshType.REFRESH;
		activity.lastItemTime = activity.getCurrentTime();
		activity.loadCars(activity.praise, activity.carid, "", "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
		// pageCount advances before each pull-up request, and pull-down leaves it untouched. For
		// example, a count of 1 sends "2" on the next pull-up.
		activity.pageCount++;
		activity.loadCars(activity.praise, activity.carid,
				String.valueOf(activity.pageCount), "");
	}
}
