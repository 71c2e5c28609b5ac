/*
 * Receives the club detail reply, parses it into a ClubMsgItem stored on ClubDetailActivity.item,
 * and passes it to bindClubDetail for display; a failure only shows the network error toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ClubDetailResponseHandler extends AsyncHttpResponseHandler {
	final ClubDetailActivity activity;

	ClubDetailResponseHandler(ClubDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Unlike the other handlers in this package, no dialog is dismissed on failure here.
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		String body_info = new String(body);
		System.out.println(body_info.toString() + "<<<<<<");
		activity.item = (ClubMsgItem) GsonUtil.GsonToObject(
				body_info.toString(), ClubMsgItem.class);
		activity.bindClubDetail(activity.item);
	}

}
