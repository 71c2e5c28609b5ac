/*
 * Parses the add-friend reply for NearDetailActivity into a Result and branches on its code. "00"
 * updates the stored contact type, opens ContactDetailActivity with the activity's contact under
 * "detail", and finishes the nearby-detail screen. Codes "10" to "13" only show a toast, and
 * network failures show the generic error toast.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddFriendResponseHandler2 extends AsyncHttpResponseHandler {
	final NearDetailActivity activity;

	AddFriendResponseHandler2(NearDetailActivity m) {
		super();
		activity = m;
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));

	}


	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The body bytes are decoded with the platform default charset.
		String response = new String(arg2);
		System.out.println("add friend-->" + response.toString());
		// The dialog is dismissed before parsing, so it closes whatever the reply holds.
		activity.dialog.dismiss();
		Result result = GsonUtil.GsonToObject(response.toString(), Result.class);
		String r = result.result;
		if (r.equals("00")) {
			BaseHelper.shortToast(activity.mContext, "添加成功");
			activity.updateContactType();
			Intent intent = new Intent(activity.mContext, ContactDetailActivity.class);
			intent.putExtra("detail", activity.contact);
			activity.startActivity(intent);
			activity.finish();
		} else if (r.equals("10")) {
			BaseHelper.shortToast(activity.mContext, "好友申请已发送，请等待");
		} else if (r.equals("11")) {
			BaseHelper.shortToast(activity.mContext, "已经是好友");
		} else if (r.equals("12")) {
			BaseHelper.shortToast(activity.mContext, "拒绝加为好友");
		} else if (r.equals("13")) {
			BaseHelper.shortToast(activity.mContext, "该用户不存在");
		}
	}
}
