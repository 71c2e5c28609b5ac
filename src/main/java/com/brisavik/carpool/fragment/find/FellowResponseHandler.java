/*
 * Handles the fellow list reply. The JSON is parsed into a FellowItem, and on result "00" with
 * rows the fragment's fellows list is either replaced or extended, depending on refreshType,
 * before the adapter is notified. Each branch that runs while the fragment is attached ends the
 * pull-to-refresh animation. Success paths set load state 2 and network failure sets state 3.
 */
package com.brisavik.carpool.fragment.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FellowItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FellowResponseHandler extends AsyncHttpResponseHandler {
	final HotOrNearFellowFragment fragment;

	FellowResponseHandler(HotOrNearFellowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		// Once the fragment is detached, getActivity() returns null, so the reply is dropped
		// without parsing or touching the list.
		if (fragment.isAdded()) {
			FellowItem item = (FellowItem) GsonUtil.GsonToObject(
					json.toString(), FellowItem.class);
			if ("00".equals(item.result)) {
				if (item.list != null && item.list.size() > 0) {
					// Only a pull-down refresh discards the old rows; a load-more appends after
					// them.
					if (fragment.refreshType == HotOrNearFellowFragment.RefreshType.REFRESH) {
						fragment.fellows.clear();
					}
					// A page shorter than 10 rows is treated as the last one, and the user is told
					// so. For example, 7 rows on page 3 triggers the toast.
					if (item.list.size() < 10)
						BaseHelper.shortToast(fragment.getActivity(),
								"已加载全部数据");
					fragment.fellows.addAll(item.list);
					fragment.adapter.setFellows(fragment.fellows);
					fragment.adapter.notifyDataSetChanged();
					fragment.setLoadState(2);
					fragment.refreshList.onRefreshComplete();
				} else {
					fragment.setLoadState(2);
					fragment.refreshList.onRefreshComplete();
					BaseHelper.shortToast(fragment.getActivity(), "");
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
		if (fragment.isAdded()) {
			BaseHelper.shortToast(fragment.getActivity(),
					fragment.getString(R.string.error_network));
		}
		// A failed load-more gives back the page that FellowRefreshListener advanced, so the next
		// pull up asks for the same page again.
		if (fragment.refreshType == HotOrNearFellowFragment.RefreshType.LOAD_MORE)
			fragment.pageIndex--;
		fragment.setLoadState(3);
		fragment.refreshList.onRefreshComplete();
	}
}
