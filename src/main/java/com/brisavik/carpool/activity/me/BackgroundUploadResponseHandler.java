/*
 * Reports the outcome of a background-image upload from MyPhotoActivity as a toast. It shows
 * success when the parsed Result carries "00" and failure otherwise.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BackgroundUploadResponseHandler  extends AsyncHttpResponseHandler {

	final MyPhotoActivity activity;

	BackgroundUploadResponseHandler(final MyPhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * A transport failure has no handling here, so the user sees no toast and the activity does
	 * not change.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		Result viewItem = (Result) GsonUtil.GsonToObject(result.toString(),
				Result.class);
		if ("00".equals(viewItem.result)) {
			BaseHelper.shortToast(activity, "上传背景图片成功");
		} else {
			BaseHelper.shortToast(activity, "上传背景图片失败");
		}

	}
}
