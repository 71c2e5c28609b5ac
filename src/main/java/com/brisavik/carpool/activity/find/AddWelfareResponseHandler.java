package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddWelfareResponseHandler extends AsyncHttpResponseHandler {
	final AddWelfareActivity activity;

	AddWelfareResponseHandler(AddWelfareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		BaseHelper.shortToast(activity, throwable.getMessage());
		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Result result = (Result) GsonUtil.GsonToObject(new String(body), Result.class);
		activity.dialog.dismiss();
		if ("00".equals(result.result)) {
			activity.finish();
			BaseHelper.shortToast(activity, "创建福利成功");
		} else {
			BaseHelper.shortToast(activity, "创建福利失败");
		}
	}
}
