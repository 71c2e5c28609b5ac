/*
 * Handles the JSON reply to leaving a club, mirroring the join handler. On result "00" it sets
 * isJoin to "02", posts an AddPeopleEvent with "02" for the current user, marks the chat room
 * LEAVE and posts IMEvent code 15, then updates the join state at the list position. When judgment
 * is "02" it also posts join-evaluation and car update events and closes the screen. mDialog is
 * dismissed in both callbacks before anything else.
 */
package com.brisavik.carpool.activity.find;

import android.util.Log;

import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.util.AddPeopleEvent;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvents;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ClubLeaveResponseHandler extends JsonHttpResponseHandler {
	final ClubDetailActivity activity;

	ClubLeaveResponseHandler(ClubDetailActivity activity) {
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
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobj) {
		activity.mDialog.dismiss();
		try {
			String leave_status = jsonobj.getString("result");
			Log.e("", leave_status);
			if ("00".equals(leave_status)) {
				activity.btn_talk.setText("");
				activity.isJoin = "02";

				// The member object is filled with the same three fields as on join, so
				// subscribers can match it against the one added then.
				ClubPeople people = new ClubPeople();
				people.nickname = activity.mApplication.getName();
				people.user_id = activity.mApplication.getUserId_2();
				people.path=activity.mApplication.getUserPath();
				EventBus.getDefault()
						.post(new AddPeopleEvent("02", people));
				activity.chatRoom.setType("LEAVE");
				EventBus.getDefault()
						.post(new IMEvent(15, activity.chatRoom,
								activity.club_id, activity.title,
								true));
				EventBus.getDefault().post(
						new UpdateJoinEvaEvent(activity.position, "02"));
				// Only judgment "02" closes the screen; otherwise the user stays on the club
				// detail with the leave state applied.
				if (activity.judgment.equals("02")) {
					// Leaving passes "01" and "02" here, while disbanding passes "02" and an empty
					// string.
					EventBus.getDefault().post(
							new UpdateJoinEvaEvents("01", activity.club_id,
									"02"));
					EventBus.getDefault().post(
							new UpdateCarEvent("1", ""));
					activity.finish();
				}
				BaseHelper.shortToast(activity, "退出成功！！");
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
