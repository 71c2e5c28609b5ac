/*
 * Sorts one response listing the user's fellow groups into two lists. Type "01" rows go to
 * joinedFellows and type "02" rows go to createdFellows, each cast to MyFellowBean. Visibility of
 * the list views and titles is then set from each list's count, and non-empty lists are passed to
 * their adapters. The progress dialog is dismissed first, even if the fragment has been detached.
 */
package com.brisavik.carpool.fragment.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyFellowBean;
import com.brisavik.carpool.domain.MyFellowItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyFellowListHandler extends AsyncHttpResponseHandler {
	final MyFellowFragment fragment;

	MyFellowListHandler(MyFellowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.progressDialog.dismiss();
		String json = new String(responseBody);
		if (fragment.isAdded()) {
			MyFellowItem item = (MyFellowItem) GsonUtil.GsonToObject(
					json.toString(), MyFellowItem.class);
			if ("00".equals(item.result)) {
				// Rows are appended to the existing lists without clearing them, and types other
				// than "01" and "02" are skipped.
				for (int i = 0; i < item.list.size(); i++) {
					if (item.list.get(i).type.equals("01")) {
						// The cast assumes the parsed list holds MyFellowBean elements; another
						// element type would throw ClassCastException here.
						fragment.joinedFellows.add((MyFellowBean) item.list.get(i));
					} else if (item.list.get(i).type.equals("02")) {
						fragment.createdFellows.add((MyFellowBean) item.list.get(i));
					}
				}

				// Visibility is set from the counts just collected. A list with zero rows hides
				// one list view and one title.
				if (fragment.joinedFellows.size() == 0) {
					fragment.joinedListView.setVisibility(View.GONE);
					fragment.createdTitle.setVisibility(View.GONE);
				} else {
					fragment.joinedListView.setVisibility(View.VISIBLE);
					fragment.createdTitle.setVisibility(View.VISIBLE);
				}

				if (fragment.createdFellows.size() == 0) {
					fragment.joinedTitle.setVisibility(View.GONE);
					fragment.createdListView.setVisibility(View.GONE);
				} else {
					fragment.joinedTitle.setVisibility(View.VISIBLE);
					fragment.createdListView.setVisibility(View.VISIBLE);
				}

				// Adapters are updated only for non-empty lists, so an empty group keeps the
				// adapter's earlier contents.
				if (fragment.createdFellows != null
						&& fragment.createdFellows.size() > 0) {
					fragment.createdAdapter.setFellows(fragment.createdFellows);
				}

				if (fragment.joinedFellows != null
						&& fragment.joinedFellows.size() > 0) {
					fragment.joinedAdapter.setFellows(fragment.joinedFellows);
				}
			} else {
				// A result other than "00" changes no list or visibility and only shows a toast.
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
			fragment.progressDialog.dismiss();
		}
	}
}
