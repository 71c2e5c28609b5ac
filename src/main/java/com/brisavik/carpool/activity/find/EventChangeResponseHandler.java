/*
 * Handles the server reply to an event change request from EventChangeActivity: it closes that
 * screen's progress dialog and shows a toast chosen by the reply's "result" code.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EventChangeResponseHandler extends JsonHttpResponseHandler {
	final EventChangeActivity activity;

	EventChangeResponseHandler(EventChangeActivity eventchangeactivity) {
		activity = eventchangeactivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject jsonobject) {
		// Dismissed before the toast, so a failed request never leaves the dialog showing.
		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity, throwable.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
		// Dismissed ahead of parsing, so a reply without "result" still closes the dialog; the
		// JSONException is then only printed.
		activity.mDialog.dismiss();
		try {
			 String stats = jsonobject.getString("result");
             if("00".equals(stats)){
            	 BaseHelper.shortToast(activity, "");
             }else if("17".equals(stats)){
            	BaseHelper.shortToast(activity, "");
             }else if("18".equals(stats)){
                // Code "18" reports that the event's headcount is full.
                BaseHelper.shortToast(activity, "活动人数已满");
            }else{
                BaseHelper.shortToast(activity, "");
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
