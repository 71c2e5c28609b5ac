/*
 * Handles the reply to the form post sent by UploadPhotoActivity.publishPhoto. Both outcomes first
 * dismiss the progress dialog that publishPhoto showed. A transport failure shows a network error
 * toast. A reply is parsed from JSON into a MyPhotoChildItem, and only result code "00" finishes
 * the activity.
 */
package com.brisavik.carpool.activity.selectPhoto;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PhotoUploadResponseHandler extends
		AsyncHttpResponseHandler {
	final UploadPhotoActivity activity;

	PhotoUploadResponseHandler(UploadPhotoActivity uploadinforactivity) {
		super();
		activity = uploadinforactivity;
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
		MyPhotoChildItem myPhotoChildItem;
		// new String(byte[]) decodes the body with the platform default charset.
		s = (new String(httpResponseBody)).toString();
		myPhotoChildItem = (MyPhotoChildItem

		) GsonUtil.GsonToObject(s, MyPhotoChildItem

		.class);
		// Comparing from the literal sends a null result code to the error toast instead of
		// throwing.
		if (!"00"
				.equals(myPhotoChildItem.result))
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		else
			activity.finish();
	}
}
