/*
 * Handles the reply to deleting one owned club. The adapter position of the row is captured when
 * the handler is built, so that a "00" result removes that same row from ownedAdapter. Both
 * success and failure dismiss the fragment's progress dialog.
 */
package com.brisavik.carpool.fragment.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyClubDeleteHandler extends AsyncHttpResponseHandler {
	final MyClubFragment fragment;
	private final int position;

	MyClubDeleteHandler(MyClubFragment fragment, int position) {
		this.fragment = fragment;
		// The index is fixed when the request is made; removeClub later gets this stored value,
		// whatever the list looks like when the reply arrives.
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		Result result = (Result) GsonUtil.GsonToObject(json.toString(),
				Result.class);
		// Dismissed before the result is checked, so the dialog closes whether the server accepted
		// the delete or not.
		fragment.progressDialog.dismiss();
		if ("00".equals(result.result)) {
			BaseHelper.shortToast(fragment.getActivity(), "删除俱乐部成功");
			fragment.ownedAdapter.removeClub(position);
		} else {
			BaseHelper.shortToast(fragment.getActivity(), "");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		fragment.progressDialog.dismiss();
		if (fragment.isAdded())
			BaseHelper.shortToast(fragment.getActivity(),
					fragment.getString(R.string.error_network));
	}
}
