/*
 * Handles the nearby-people reply for FindOpenSexFragment: both outcomes dismiss its dialog, and a
 * success checks the JSON through CheckUtil against NearPeopleJson.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.domain.NearPeopleItem;
import com.brisavik.carpool.domain.NearPeopleJson;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class NearPeopleResponseHandler extends AsyncHttpResponseHandler {
	final FindOpenSexFragment fragment;

	NearPeopleResponseHandler(FindOpenSexFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// A failure only closes the dialog and shows no message.
		fragment.dialog.dismiss();

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		System.out.println("contact-->" + json.toString());
		fragment.dialog.dismiss();
		CheckUtil<NearPeopleItem> util = new CheckUtil<NearPeopleItem>(
				fragment.context);
		// Only a false check passes the parsed list to friendAdapter; unlike the city-way reply,
		// no result code is read before the list is used.
		if (!util.checkDataAnalysis(json.toString(), NearPeopleJson.class)) {
			ArrayList<NearPeopleItem> contacts = (ArrayList<NearPeopleItem>) util
					.getList();
			fragment.friendAdapter.setNearPeople(contacts);
		}
	}
}
