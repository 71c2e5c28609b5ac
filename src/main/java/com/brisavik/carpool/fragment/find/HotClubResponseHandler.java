/*
 * Handles the hot club list reply. CheckUtil parses the JSON as ClubJsonItem and exposes its
 * result and list. On "00" with rows, the fragment's clubs are cleared for a refresh or extended
 * for a load-more, and the adapter is notified. A failed request rolls back the page that
 * HotClubRefreshListener advanced and sets load state 3.
 */
package com.brisavik.carpool.fragment.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.domain.ClubJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class HotClubResponseHandler extends AsyncHttpResponseHandler {
	final HotClubFragment fragment;

	HotClubResponseHandler(HotClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		System.out.println(">>>" + json.toString());
		CheckUtil<ClubItem> check = new CheckUtil<ClubItem>(fragment.getActivity());
		if (fragment.isAdded()) {
			// Only a false return from checkDataAnalysis goes on to read the parsed result and
			// list. A true return ends the refresh with load state 2 and a toast.
			if (!check.checkDataAnalysis(json.toString(), ClubJsonItem.class)) {
				if (check.getResult().equals("00")) {
					if (check.getList().size() > 0) {
						// Only a pull-down refresh drops the previous rows; a load-more keeps them
						// and appends.
						if (fragment.refreshType == HotClubFragment.RefreshType.REFRESH) {
							fragment.clubs.clear();
						}
						// Fewer than 10 rows is taken as the final page, e.g. 4 rows after two
						// full pages.
						if (check.getList().size() < 10)
							BaseHelper.shortToast(fragment.getActivity(),
									"已加载全部数据");
						fragment.clubs.addAll(check.getList());
						fragment.adapter.setClubs(fragment.clubs);
						fragment.adapter.notifyDataSetChanged();
						fragment.setLoadState(2);
						fragment.refreshList.onRefreshComplete();
					} else {
						fragment.setLoadState(2);
						fragment.refreshList.onRefreshComplete();
						BaseHelper.shortToast(fragment.getActivity(), "");
					}
				}
			} else {
				fragment.setLoadState(2);
				fragment.refreshList.onRefreshComplete();
				BaseHelper.shortToast(fragment.getActivity(), "");
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if (fragment.isAdded())
			BaseHelper.shortToast(fragment.getActivity(),
					fragment.getString(R.string.error_network));
		// Undoes the increment made in onPullUpToRefresh, so retrying a failed page asks for the
		// same number.
		if (fragment.refreshType == HotClubFragment.RefreshType.LOAD_MORE)
			fragment.pageIndex--;
		fragment.setLoadState(3);
		fragment.refreshList.onRefreshComplete();
	}
}
