/*
 * Handles the server reply after the user accepts a pending friend request in NewFriendActivity.
 * The position and user id are captured when the request is sent. A "00" result marks that contact
 * as type "01" in the local contact table, sends a welcome message, removes the row and posts an
 * AddRefreshEvent("01") on the default EventBus. Any other result, or a network failure, only
 * closes the dialog and shows the network error toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.AddRefreshEvent;
import com.brisavik.carpool.util.BaseHelper;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptFriendCallBack extends AjaxCallBack<Object> {
	final NewFriendActivity activity;
	private final String userId;
	private final int position;

	AcceptFriendCallBack(NewFriendActivity n, String userId2, int position2) {
		activity = n;
		userId = userId2;
		position = position2;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object o) {
		try {
			JSONObject json = new JSONObject(o.toString());
			if (json != null)
				if (json.getString("result").equals("00")) {
					activity.dialog.dismiss();
					activity.contactDB.updateContactType("01", userId);
					BaseHelper.shortToast(activity.mContext, activity.getString(R.string.order_true));
					activity.sendWelcomeMessage(userId);
					// position must still index the same row as when the request was made; the
					// adapter is notified only after the removal, so it redraws the shortened
					// list.
					activity.list.remove(position);

					activity.adapter.notifyDataSetChanged();
					EventBus.getDefault().post(new AddRefreshEvent("01"));

				} else {
					activity.dialog.dismiss();
					BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
