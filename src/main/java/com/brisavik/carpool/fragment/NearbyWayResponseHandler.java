/*
 * Receives the nearby-lines reply for NearbyWayFragment. On every path it dismisses the loading
 * dialog, sets view state 2 and ends the pull-to-refresh animation. Only a parsed reply with
 * result "00" changes data: it clears allItems first in REFRESH mode, appends the new page, runs
 * filterDuplicateLines and notifies the adapter.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SearchJsonItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class NearbyWayResponseHandler extends AsyncHttpResponseHandler {
	final NearbyWayFragment fragment;

	NearbyWayResponseHandler(NearbyWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.loadingDialog.dismiss();
		BaseHelper.shortToast(fragment.context, fragment.getString(R.string.error_network));
		fragment.updateViewState(2);
		fragment.pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.loadingDialog.dismiss();
		String json = new String(responseBody);
		System.out.println("nearway-->" + json.toString());
		CheckUtil checkUtil = new CheckUtil(fragment.context);
		// The flag is set before checkDataAnalysis runs. Only a false return from that call lets
		// the reply be read, and the outer else handles a true return.
		checkUtil.isPopupDateNull=true;
		if (!checkUtil.checkDataAnalysis(json.toString(), SearchJsonItem.class)) {
			String result = checkUtil.getResult();
			if (result.equals("00")) {
				List<SearchLineItem> items = checkUtil.getList();
				if (fragment.refreshType == NearbyWayFragment.RefreshType.REFRESH) {
					fragment.allItems.clear();
				}
				fragment.allItems.addAll(items);
				// filterDuplicateLines receives the whole accumulated list, not only the page that
				// just arrived.
				fragment.filterDuplicateLines(fragment.allItems);
				fragment.wayAdapter.notifyDataSetChanged();
				fragment.updateViewState(2);
				// 清除动画
				fragment.pullRefreshListView.onRefreshComplete();
			} else {
				fragment.updateViewState(2);
				fragment.pullRefreshListView.onRefreshComplete();
			}
		} else {
			fragment.updateViewState(2);
			fragment.pullRefreshListView.onRefreshComplete();
		}
	}
}
