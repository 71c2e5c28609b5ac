/*
 * Handles the reply to creating a club. The body is parsed into a Result: "00" shows success,
 * posts UpdateCarEvent and an IMEvent with code 12 carrying an empty member list, the new club id
 * from the reply and the club name, then closes the screen. "11" reports that the club already
 * exists, and any other code shows a toast and leaves the screen open.
 */
package com.brisavik.carpool.activity.find;

import android.util.Log;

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

class CreateClubResponseHandler extends AsyncHttpResponseHandler {
	final CreateClubActivity activity;
	/**
	 * Name sent with the create request, passed into the IMEvent next to the id taken from the
	 * reply.
	 */
	private final String clubName;

	CreateClubResponseHandler(CreateClubActivity activity, String clubName) {
		super();
		this.activity =activity;
		this.clubName = clubName;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		activity.dialog.dismiss();
		String createClub = new String(body);
		Log.e("", createClub.toString());
		Result result = (Result) GsonUtil.GsonToObject(
				createClub.toString(), Result.class);
		if ("00".equals(result.result)) {
			BaseHelper.shortToast(activity, "创建俱乐部成功");
			EventBus.getDefault().post(new UpdateCarEvent("1", ""));
			EventBus.getDefault().post(
					new IMEvent(12, new ArrayList(), result.getClub_id(), clubName, true));
			activity.finish();
		}
		else if("11".equals(result.result)){
			BaseHelper.shortToast(activity, "俱乐部已存在");
		}
		else{
			BaseHelper.shortToast(activity, "");
			
		}

	}

}
