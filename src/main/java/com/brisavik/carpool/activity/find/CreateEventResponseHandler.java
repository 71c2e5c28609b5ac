/*
 * Reply handler shared by creation screens derived from BaseActivity; the subject string goes into
 * the toast, e.g. subject "活动" gives "创建活动成功". On result "00" the screen closes; any other code
 * keeps it open with the failure toast. A network failure shows the throwable's message and
 * dismisses the dialog.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CreateEventResponseHandler extends
		AsyncHttpResponseHandler {
	final BaseActivity activity;
	/** 提示里创建的是什么，如 "活动"（CreateEventActivity）、"福利"（AddWelfareActivity） */
	private final String subject;

	CreateEventResponseHandler(BaseActivity activity, String subject) {
		super();
		this.activity=activity;
		this.subject = subject;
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
		// The dialog is dismissed after parsing and before the result check, so it closes on both
		// outcomes.
		activity.dialog.dismiss();
		if ("00".equals(result.result)) {
			activity.finish();
			BaseHelper.shortToast(activity, "创建" + subject + "成功");
		} else {
			BaseHelper.shortToast(activity, "创建" + subject + "失败");
		}
	}

}
