/*
 * Handles the JSON reply to deleting a my-car photo. Both callbacks dismiss mDialog, and failure
 * toasts the throwable's message. When result is "00", the album at the stored position is removed
 * from showCarDao and from photoItems. Other results show a failure toast. A reply without a
 * result field ends in JSONException and is only printed.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除秀车朋友圈香车照片的HTTPRESPONSE
 */
class ShowCarDeleteResponseHandler extends JsonHttpResponseHandler {
	final MyCarActivity activity;
	private final int position;

	ShowCarDeleteResponseHandler(MyCarActivity myCarActivity, int position) {
		this.activity = myCarActivity;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity, throwable.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		activity.mDialog.dismiss();
		try {
			String result = response.getString("result");
			if ("00".equals(result)) {
				// The row is read before it is removed, because its album_id_user is the key for
				// the local delete.
				String album_id_user = ((MyShowCarItem) activity.photoItems.get(position)).getAlbum_id_user();
				activity.showCarDao.deleteShowCar(album_id_user);
				activity.photoItems.remove(position);
				activity.mScreenListAdapter.notifyDataSetChanged();
				BaseHelper.shortToast(activity, "删除成功");
			} else {
				BaseHelper.shortToast(activity, "删除失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
