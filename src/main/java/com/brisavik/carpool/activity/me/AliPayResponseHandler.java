/*
 * Handles the reply to a recharge request from AccountPayActivity. Both callbacks first dismiss
 * mDialog, and failure shows the network-error toast. Success parses the body into RequestAliPay.
 * When its result is "00", the handler opens YBPayActivity with the returned fullURL.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.YBPayActivity;
import com.brisavik.carpool.domain.RequestAliPay;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AliPayResponseHandler extends AsyncHttpResponseHandler {
	final AccountPayActivity activity;

	AliPayResponseHandler(AccountPayActivity myAccountPayActivity) {
		this.activity = myAccountPayActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.mDialog.dismiss();
		String strResult = new String(responseBody);
		System.out.println(strResult.toString() + "支付信息");
		RequestAliPay requestAliPay = GsonUtil.GsonToObject(strResult.toString(), RequestAliPay.class);
		// Any result other than "00" ends with the recharge-failed toast and no navigation.
		if (requestAliPay.result.equals("00")) {
			String url = requestAliPay.fullURL;
			Intent intent = new Intent(activity, YBPayActivity.class);
			intent.putExtra("url", url);
			// The "number" extra is always "00" from this handler, whatever else the reply held.
			intent.putExtra("number", "00");
			activity.startActivity(intent);
		} else {
			BaseHelper.shortToast(activity, "充值失败，请稍候重试");
		}
	}
}
