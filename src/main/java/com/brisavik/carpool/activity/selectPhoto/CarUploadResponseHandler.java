/*
 * Handles the server reply to a car picture upload. Both outcomes first dismiss the activity's
 * progress dialog. A transport failure shows a network error toast. A reply is parsed from JSON
 * into a MyPhotoChildItem, and the activity finishes only when its result code is "00".
 */
package com.brisavik.carpool.activity.selectPhoto;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarUploadResponseHandler extends
		AsyncHttpResponseHandler {
	final UploadCarActivity activity;

	CarUploadResponseHandler(UploadCarActivity uploadCarActivity) {
		super();
		activity = uploadCarActivity;
	}



	@Override
	public void onFailure(int httpstatus, Header httpheaders[],
			byte httpResponseBody[], Throwable throwable) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int httpstatus, Header httpheaders[],
			byte httpResponseBody[]) {
		activity.dialog.dismiss();
		String s;
		MyPhotoChildItem myCarChildItem;
		// new String(byte[]) decodes the body with the platform default charset.
		s = (new String(httpResponseBody)).toString();
		myCarChildItem = (MyPhotoChildItem

		) GsonUtil.GsonToObject(s, MyPhotoChildItem

		.class);
		// Comparing from the literal keeps a null result code on the error-toast path instead of
		// throwing.
		if (!"00"
				.equals(myCarChildItem.result))
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		else
			activity.finish();
	}
}
