/*
 * Handles the signature-update response and dismisses the activity's dialog in both callbacks. On
 * network failure it shows a network-error toast. When the parsed result is "00", it returns the
 * text now in the signature field as the "idiograph" extra with RESULT_OK and finishes.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @category 更新个性签名操作的回调处理器。
*/
class UpdateIdiographResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * 外部类的引用。
	 */
	final UpdateMyIdiographActivity activity;
	
	/**
	 * 创建更新个性签名回调处理器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UpdateIdiographResponseHandler(UpdateMyIdiographActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(((UpdateMyIdiographActivity) activity).mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		activity.dialog.dismiss();
		// Any result other than "00" leaves the page open with no message, the dialog already
		// closed.
		if ("00".equals(BaseHelper.resultJson(result.toString()))) {
			Intent intent = new Intent();
			intent.putExtra("idiograph", activity.et_idiograph.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
