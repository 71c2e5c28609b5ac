/*
 * Handles the withdrawal response. A failure only shows the network-error toast. On success the
 * body goes through BaseHelper.resultJson and is printed, and the outcome is then either a success
 * toast with RESULT_OK and a finished page, or a data-error toast.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @category 提现请求的回调响应事件处理器。
*/
class WithdrawalResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * 外部类的引用。
	*/
	final AccountWithdrawalActivity activity;
	
	/**
	 * 创建提现请求回调实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	WithdrawalResponseHandler(AccountWithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Unlike the upload handlers, nothing is dismissed here on failure.
		BaseHelper.shortToast(((AccountWithdrawalActivity) activity).mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		result = BaseHelper.resultJson(result.toString());
		System.out.println(result+"<<<<判断是否提现");
		// Only "00" counts as success.
		if ("00".equals(result)) {
			BaseHelper.shortToast(((AccountWithdrawalActivity) activity).mContext, activity.getString(R.string.submit_success_str));
			// The result carries no intent data; RESULT_OK alone tells the caller the withdrawal
			// was accepted.
			activity.setResult(Activity.RESULT_OK);
			((AccountWithdrawalActivity) activity).finish();
		} else {
			BaseHelper.shortToast(((AccountWithdrawalActivity) activity).mContext, activity.getString(R.string.error_data));
		}
	}
	
}
