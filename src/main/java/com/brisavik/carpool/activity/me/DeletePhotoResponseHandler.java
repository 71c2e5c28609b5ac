/*
 * Handles the JSON reply to deleting one photo entry in MyPhotoActivity. On a "00" result it posts
 * a DeleteCarEvent on the default EventBus, carrying the entry's album_id_user key, its list
 * position and 0. This handler never changes activity.list itself. Other results and failures only
 * show a toast after the dialog is dismissed.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeletePhotoResponseHandler extends JsonHttpResponseHandler {

	final MyPhotoActivity activity;
	/**
	 * Index into activity.list captured when the delete was requested. It must still point at the
	 * same entry when the reply arrives.
	 */
	private final int position;

	DeletePhotoResponseHandler(final MyPhotoActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity, throwable.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		activity.mDialog.dismiss();
		try {
			String result = response.getString("result");
			if ("00".equals(result)) {
				EventBus.getDefault().post(new DeleteCarEvent(((FriendCircleItem) activity.list.get(position)).getAlbum_id_user(), position, 0));
				BaseHelper.shortToast(activity, "删除成功");
			} else {
				BaseHelper.shortToast(activity, "删除失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
