/*
 * Drives paging for the nearby list. Pulling down stamps the refresh time, marks the fragment
 * loaded, resets the page and reloads in REFRESH mode. Pulling up moves to the next page and loads
 * it in LOAD_MORE mode.
 */
package com.brisavik.carpool.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NearbyWayFragment fragment;

	NearbyRefreshListener(NearbyWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 显示新鲜度
		String value = DateUtils.formatDateTime(fragment.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(value);
		fragment.hasLoaded = true;
		// refreshType is set before loadLines so the response handler knows whether to clear
		// allItems first.
		fragment.refreshType = NearbyWayFragment.RefreshType.REFRESH;
		fragment.resetPage();
		fragment.loadLines(fragment.pageSize, String.valueOf(fragment.page));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshType = NearbyWayFragment.RefreshType.LOAD_MORE;
		// The page advances before loading. For example, page 3 becomes 4 and "4" is sent.
		fragment.page = fragment.page + 1;
		fragment.loadLines(fragment.pageSize, String.valueOf(fragment.page));
	}
}
