/*
 * Handles the JSON reply to disbanding a club. On result "00" it posts a DeletePeopleEvent for the
 * activity's list position, marks the chat room DISBAND and posts an IMEvent with code 15 for it,
 * then closes the screen. When judgment is "02" it also posts car and join-evaluation update
 * events. The progress dialog mDialog is dismissed first in both callbacks.
 */
package com.brisavik.carpool.activity.find;

import android.util.Log;

import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DeletePeopleEvent;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvents;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ClubDisbandResponseHandler extends JsonHttpResponseHandler {
	final ClubDetailActivity activity;

	ClubDisbandResponseHandler(ClubDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String str,
			Throwable throwable) {
		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity, throwable.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObj) {
		activity.mDialog.dismiss();
		try {
			String disband_status = jsonObj.getString("result");
			Log.e("", disband_status);
			if ("00".equals(disband_status)) {
				EventBus.getDefault().post(
						new DeletePeopleEvent(Integer.parseInt(activity.position)));
				if (activity.judgment.equals("02")) {
					EventBus.getDefault().post(new UpdateCarEvent("1", ""));
					EventBus.getDefault().post(
							new UpdateJoinEvaEvents("02", activity.club_id, ""));
				}
				// The type is set before posting, so subscribers receive a room already marked
				// DISBAND.
				activity.chatRoom.setType("DISBAND");
				EventBus.getDefault()
						.post(new IMEvent(15, activity.chatRoom,
								activity.club_id, activity.title, true));
				BaseHelper.shortToast(activity, "解散成功！！");
				activity.finish();
			} else {
				BaseHelper.shortToast(activity, "");
			}

		} catch (JSONException e) {
			// A reply without a "result" key ends here with only a printed stack trace; mDialog is
			// already dismissed.
			e.printStackTrace();
		}
	}

}
