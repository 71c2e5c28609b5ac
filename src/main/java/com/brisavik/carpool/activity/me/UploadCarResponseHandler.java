/*
 * Handles the car-upload response, dismissing the dialog first. On failure it shows the
 * network-error toast. On success it parses the body as a MyPhotoChildItem: a result of "00"
 * returns that item as the "key" extra with RESULT_OK and finishes, and anything else shows the
 * data-error toast.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @category 上传车辆照片相关的回调处理器。
*/
class UploadCarResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * 外部类的引用。
	*/
	final UploadCarInforActivity activity;
	
	/**
	 * 创建上传车辆照片相关回调的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadCarResponseHandler(UploadCarInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(((UploadCarInforActivity) activity).mContext, activity.getString(R.string.error_network));

	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		activity.dialog.dismiss();
		// The parsed object carries both the status and the payload, so its result field is
		// checked before the same object is sent back.
		MyPhotoChildItem items = (MyPhotoChildItem) GsonUtil.GsonToObject(result.toString(), MyPhotoChildItem.class);
		if (!"00".equals(items.result)) {
			BaseHelper.shortToast(((UploadCarInforActivity) activity).mContext, activity.getString(R.string.error_data));
		} else {
			Intent intent = new Intent();
			intent.putExtra("key", items);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
