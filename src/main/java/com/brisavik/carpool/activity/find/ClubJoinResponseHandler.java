/*
 * Handles the JSON reply to joining a club. On result "00" it marks the activity as joined, builds
 * a ClubPeople for the current user from the application's name, id and avatar path, and posts
 * events to add that member, update the join state at the list position, and announce a JOIN
 * chat-room change. Result "17" means the user had already joined; any other code changes nothing.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.util.AddPeopleEvent;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvent;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ClubJoinResponseHandler extends JsonHttpResponseHandler {
	final ClubDetailActivity activity;

	ClubJoinResponseHandler(ClubDetailActivity activity) {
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
			String join_status = jsonObj.getString("result");
			if ("00".equals(join_status)) {

				activity.btn_talk.setText("");
				// "01" marks joined; the leave handler sets "02" on the same field.
				activity.isJoin = "01";
				ClubPeople people = new ClubPeople();
				people.nickname = activity.mApplication.getName();
				people.user_id = activity.mApplication.getUserId_2();
				people.path = activity.mApplication.getUserPath();
				// "01" here tells subscribers to add the member; the leave handler posts the same
				// kind of member object with "02".
				EventBus.getDefault()
						.post(new AddPeopleEvent("01", people));
				EventBus.getDefault().post(
						new UpdateJoinEvaEvent(activity.position, "01"));

				activity.chatRoom.setType("JOIN");
				// Joining uses IMEvent code 14, while leaving and disbanding use code 15.
				EventBus.getDefault()
						.post(new IMEvent(14, activity.chatRoom,
								activity.club_id, activity.title, true));
				BaseHelper.shortToast(activity, "加入成功！！");
			} else if ("17".equals(join_status)) {
				BaseHelper.shortToast(activity, "已经加入！！");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
