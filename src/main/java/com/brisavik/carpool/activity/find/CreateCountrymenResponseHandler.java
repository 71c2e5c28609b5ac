/*
 * Handles the reply to creating a countrymen association. The body is parsed into a Result: "00"
 * shows success, posts UpdateCarEvent and an IMEvent with code 12 carrying an empty member list,
 * the fellow id from the reply and the association name, then closes the screen. "11" reports that
 * it already exists, and any other code shows a failure toast and leaves the screen open.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

class CreateCountrymenResponseHandler extends AsyncHttpResponseHandler {
	final CreateCountrymenActivity activity;
	/**
	 * Name sent with the create request, passed into the IMEvent next to the fellow id from the
	 * reply.
	 */
	private final String fellowName;

	CreateCountrymenResponseHandler(CreateCountrymenActivity activity,
			String fellowName) {
		super();
		this.activity = activity;
		this.fellowName = fellowName;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] desc,
			Throwable throwable) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		String countrymen = new String(body);
		activity.dialog.dismiss();
		Result result = (Result) GsonUtil.GsonToObject(
				countrymen.toString(), Result.class);
		if ("00".equals(result.result)) {
			BaseHelper.shortToast(activity, "创建同乡会成功");
			EventBus.getDefault().post(new UpdateCarEvent("1", ""));
			// Uses getFellow_id where the club handler uses getClub_id on the same Result type.
			EventBus.getDefault().post(
					new IMEvent(12, new ArrayList(), result.getFellow_id(),
							fellowName, true));
			activity.finish();
		} else if ("11".equals(result.result)) {
			BaseHelper.shortToast(activity, "同乡会已存在");
		} else {
			BaseHelper.shortToast(activity, "创建同乡会失败");
		}

	}

}
