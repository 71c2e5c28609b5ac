package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CreateEventResponseHandler extends
		AsyncHttpResponseHandler {
	final CreateEventActivity activity;

	CreateEventResponseHandler(CreateEventActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		BaseHelper.shortToast(activity, throwable.getMessage());
		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		String createEvent = new String(body);
		Result result = (Result) GsonUtil.GsonToObject(
				createEvent.toString(), Result.class);
		activity.dialog.dismiss();
		if ("00".equals(result.result)) {
			activity.finish();
			BaseHelper.shortToast(activity, "创建活动成功");
		} else {
			BaseHelper.shortToast(activity, "创建活动失败");
		}
	}

}
