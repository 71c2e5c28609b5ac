/*
 * Callback for the info upload on the afinal HTTP library, working like the car-upload handler: it
 * dismisses the dialog first, shows the network-error toast on failure, and on success parses t's
 * string form as a MyPhotoChildItem.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * @category 上传信息操作的回调。
*/
class UploadInforCallBack extends AjaxCallBack<Object> {
	/**
	 * 外部类的引用。
	*/
	final UploadInforActivity activity;
	
	/**
	 * 创建上传信息回调的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadInforCallBack(UploadInforActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(((UploadInforActivity) activity).mContext, activity.getString(R.string.error_network));
	}
	@Override
	public void onSuccess(Object t) {
		activity.dialog.dismiss();
		MyPhotoChildItem items = (MyPhotoChildItem) GsonUtil.GsonToObject(t.toString(), MyPhotoChildItem.class);
		// "00" returns the parsed item under "key" with RESULT_OK and closes the page; any other
		// result keeps the page open with the data-error toast.
		if (!"00".equals(items.result)) {
			BaseHelper.shortToast(((UploadInforActivity) activity).mContext, activity.getString(R.string.error_data));
		} else {
			Intent intent = new Intent();
			intent.putExtra("key", items);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
