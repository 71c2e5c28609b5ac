/*
 * Drives paging for the hot club list from pull gestures. A pull down resets to page 1 and
 * reloads; a pull up advances the page and appends. Both set the fragment's refreshType and
 * pageIndex before calling loadClubList, and HotClubResponseHandler reads these back to clear or
 * append and to roll the page back on failure.
 */
package com.brisavik.carpool.fragment.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HotClubRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final HotClubFragment fragment;

	HotClubRefreshListener(HotClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		fragment.loading = true;
		fragment.refreshType = HotClubFragment.RefreshType.REFRESH;
		// Reset before the request so the handler sees REFRESH and clears the list. The request
		// sends an empty page index, while pageIndex stays 1 so the next pull up asks for page 2.
		fragment.pageIndex = 1;
		fragment.loadTime = fragment.formatNow();
		fragment.loadClubList(fragment.clubType, "",
				String.valueOf(fragment.pageSize), fragment.app.getLongitude(),
				fragment.app.getLatitude(), fragment.app.getUserId_2());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshType = HotClubFragment.RefreshType.LOAD_MORE;
		// Advanced before sending, e.g. from 1 to 2. HotClubResponseHandler.onFailure decrements
		// it if the request fails.
		fragment.pageIndex = fragment.pageIndex + 1;
		fragment.loadClubList(fragment.clubType,
				String.valueOf(fragment.pageIndex),
				String.valueOf(fragment.pageSize), fragment.app.getLongitude(),
				fragment.app.getLatitude(), fragment.app.getUserId_2());
	}
}
