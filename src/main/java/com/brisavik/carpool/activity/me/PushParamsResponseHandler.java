/*
 * Response handler for the push-parameter upload that gives no UI feedback. On failure it prints a
 * fixed message; on success it prints the body, decoded with the platform default charset.
 */
package com.brisavik.carpool.activity.me;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @category 更新推送参数的回调，其不做任何UI反馈，仅打印结果。
*/
class PushParamsResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * 外部类的引用。
	*/
	final SettingActivity activity;
	
	/**
	 * 创建更新推送参数回调的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	PushParamsResponseHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		System.out.println("推送参数更新失败");

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		System.out.println("推送参数更新========>"+result);
	}
	
}
