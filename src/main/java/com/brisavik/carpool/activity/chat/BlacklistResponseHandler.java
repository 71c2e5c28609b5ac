/*
 * Handles the reply to a blacklist request made through RelationTypeClickListener, reaching the
 * activity through parent.activity. The dialog is dismissed before the body is parsed as Result.
 * Only a result of "00" changes anything, and any other value gives no message.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BlacklistResponseHandler extends AsyncHttpResponseHandler {
	final RelationTypeClickListener parent;

	BlacklistResponseHandler(RelationTypeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		parent.activity.dialog.dismiss();
		BaseHelper.shortToast(parent.activity.mContext, parent.activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String data = new String(responseBody);
		parent.activity.dialog.dismiss();
		// 将API返回的数据解析为Result
		Result result =  (Result) GsonUtil.GsonToObject(data.toString(), Result.class);
		if(result.result.equals("00")){
			// The database row and the in-memory item are both set to "99", so the open screen and
			// later reads agree; ContactActionListener treats that type as blacklisted.
			parent.activity.dao.updateContactType("99",parent.activity.item.user_id);
			parent.activity.item.setType("99");
			BaseHelper.shortToast(parent.activity.mContext, "");
		}
	}
}
