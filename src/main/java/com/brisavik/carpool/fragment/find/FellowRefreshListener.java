/*
 * Drives paging for the fellow list from pull gestures. A pull down resets the fragment to its
 * first page and reloads; a pull up advances the page and appends. Both write the fragment's
 * refreshType and pageIndex before calling loadFellowList, and FellowResponseHandler later reads
 * these to decide whether to clear old rows and whether to roll the page back.
 */
package com.brisavik.carpool.fragment.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FellowRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final HotOrNearFellowFragment fragment;

	FellowRefreshListener(HotOrNearFellowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// State is set before the request starts, so the response handler sees REFRESH and clears
		// the old rows. The request passes an empty page index, but pageIndex is kept at 1 so the
		// next pull up asks for page 2.
		fragment.loading = true;
		fragment.refreshType = HotOrNearFellowFragment.RefreshType.REFRESH;
		fragment.pageIndex = 1;
		fragment.loadTime = fragment.formatNow();
		fragment.loadFellowList(fragment.fellowType, "",
				String.valueOf(fragment.pageSize), fragment.app.getLongitude(),
				fragment.app.getLatitude(), fragment.app.getUserId_2());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshType = HotOrNearFellowFragment.RefreshType.LOAD_MORE;
		// The page is advanced before the request so the new number is sent; if the request fails,
		// FellowResponseHandler decrements it again, e.g. 2 becomes 3 and then 2 again.
		fragment.pageIndex = fragment.pageIndex + 1;
		fragment.loadFellowList(fragment.fellowType,
				String.valueOf(fragment.pageIndex),
				String.valueOf(fragment.pageSize), fragment.app.getLongitude(),
				fragment.app.getLatitude(), fragment.app.getUserId_2());
	}
}
