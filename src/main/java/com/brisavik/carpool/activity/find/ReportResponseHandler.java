/*
 * Handles the reply to a request made by ReportActivity. The body is parsed as MyAlbumJson; result
 * "00" toasts and finishes the activity. Any other result, or a network failure, only toasts and
 * leaves the activity open.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.MyAlbumJson;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ReportResponseHandler extends AsyncHttpResponseHandler {
	ReportResponseHandler(ReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String responseStr = new String(arg2);
		MyAlbumJson bean_01 = GsonUtil.GsonToObject(responseStr.toString(),
				MyAlbumJson.class);
		String result = bean_01.result;
		System.out.println(result + "<<<<<<");
		// equals is called on result itself, so a reply lacking a result field throws
		// NullPointerException here instead of reaching the else branch.
		if (result.equals("00")) {
			BaseHelper.shortToast(activity, "");
			activity.finish();
		} else {
			BaseHelper.shortToast(activity,
					"");
		}
	}
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		BaseHelper.shortToast(activity,
				"");
	}

	private final ReportActivity activity;
}
