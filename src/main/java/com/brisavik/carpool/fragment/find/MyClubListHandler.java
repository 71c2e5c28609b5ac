/*
 * Splits one response listing the user's clubs into two sections. Items with type "01" go to the
 * fragment's ownedClubs, type "02" items go to joinedClubs, and any other type is dropped. Each
 * section's title and list view are then shown or hidden based on whether it got rows, and
 * non-empty lists are handed to their adapters.
 */
package com.brisavik.carpool.fragment.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyClubItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyClubListHandler extends AsyncHttpResponseHandler {
	final MyClubFragment fragment;

	MyClubListHandler(MyClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.progressDialog.dismiss();
		String json = new String(responseBody);
		System.out.println(json.toString() + "<<<<<<<<<<<<");
		MyClubItem item = (MyClubItem) GsonUtil.GsonToObject(json.toString(),
				MyClubItem.class);
		if ("00".equals(item.result)) {
			// Rows are appended to whatever the two lists already hold; nothing here clears them
			// first.
			for (int i = 0; i < item.list.size(); i++) {
				if (item.list.get(i).type.equals("01")) {
					fragment.ownedClubs.add(item.list.get(i));
				} else if (item.list.get(i).type.equals("02")) {
					fragment.joinedClubs.add(item.list.get(i));
				}
			}

			// An empty section hides both its title and its list. For example, a user who only
			// joined clubs sees just the joined section.
			if (fragment.ownedClubs.size() == 0) {
				fragment.ownedListView.setVisibility(View.GONE);
				fragment.ownedTitle.setVisibility(View.GONE);
			} else {
				fragment.ownedListView.setVisibility(View.VISIBLE);
				fragment.ownedTitle.setVisibility(View.VISIBLE);
			}

			if (fragment.joinedClubs.size() == 0) {
				fragment.joinedTitle.setVisibility(View.GONE);
				fragment.joinedListView.setVisibility(View.GONE);
			} else {
				fragment.joinedTitle.setVisibility(View.VISIBLE);
				fragment.joinedListView.setVisibility(View.VISIBLE);
			}

			// An adapter receives its list only when the list has rows, so an empty section's
			// adapter keeps whatever it held before.
			if (fragment.ownedClubs != null && fragment.ownedClubs.size() > 0) {
				fragment.ownedAdapter.setClubs(fragment.ownedClubs);
			} else {
				fragment.isAdded();
			}

			if (fragment.joinedClubs != null && fragment.joinedClubs.size() > 0) {
				fragment.joinedAdapter.setClubs(fragment.joinedClubs);
			} else {
				fragment.isAdded();
			}
		} else {
			// A result other than "00" leaves both sections untouched and only shows a toast while
			// attached.
			if (fragment.isAdded())
				BaseHelper.shortToast(fragment.getActivity(), "");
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
