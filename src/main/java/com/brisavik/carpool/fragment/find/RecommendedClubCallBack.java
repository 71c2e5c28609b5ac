/*
 * Receives the recommended club list for RecommendedClubFragment. The reply is parsed with
 * CheckUtil, and on "00" with rows the clubs are appended and the adapter is refreshed. Loading
 * more stays enabled only after a full page. Both outcomes dismiss the progress dialog and call
 * finishLoading, which stops the list's indicators.
 */
package com.brisavik.carpool.fragment.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.domain.ClubJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;

import net.tsz.afinal.http.AjaxCallBack;

class RecommendedClubCallBack extends AjaxCallBack<Object> {
	final RecommendedClubFragment fragment;

	RecommendedClubCallBack(RecommendedClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (fragment.isAdded())
			BaseHelper.shortToast(fragment.getActivity(),
					fragment.getString(R.string.error_network));
		fragment.finishLoading();
		fragment.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(Object t) {
		fragment.progressDialog.dismiss();
		CheckUtil<ClubItem> check = new CheckUtil<ClubItem>(
				fragment.getActivity());
		if (fragment.isAdded()) {
			if (!check.checkDataAnalysis(t.toString(), ClubJsonItem.class)) {
				if (check.getResult().equals("00")) {
					if (check.getList().size() > 0) {
						// Appended without clearing; RecommendedClubFragment.onRefresh empties
						// clubs before asking for page 1.
						fragment.clubs.addAll(check.getList());
						fragment.clubAdapter.setClubs(fragment.clubs);
						// The threshold of 10 matches the fragment's pageSize. A short page such
						// as 6 rows turns loading more off.
						if (check.getList().size() >= 10)
							fragment.listView.setPullLoadEnable(true);
						else
							fragment.listView.setPullLoadEnable(false);
					} else {
						BaseHelper.shortToast(fragment.getActivity(), "");
						fragment.listView.setPullLoadEnable(false);
					}
				}
			}
		}
		// Called after every success, attached or not, so both the refresh and load-more
		// indicators stop.
		fragment.finishLoading();
	}
}
