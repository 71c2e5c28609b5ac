/*
 * Handles the server reply to an avatar upload for MyInforActivity. It holds the uploaded bitmap
 * so the image is shown only after the server accepts it. Both outcomes first dismiss the
 * activity's progress dialog. A failure shows a network-error toast. A reply whose result is "00"
 * updates the avatar view and stores the new path locally.
 */
package com.brisavik.carpool.activity.me;

import android.graphics.Bitmap;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MediaItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class AvatarUploadResponseHandler extends AsyncHttpResponseHandler {

	final MyInforActivity activity;
	/**
	 * Kept until the reply arrives, so the image view never changes for an upload the server
	 * rejects.
	 */
	private final Bitmap avatar;

	AvatarUploadResponseHandler(final MyInforActivity activity, final Bitmap bitmap) {
		this.activity = activity;
		avatar = bitmap;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(
				activity.mContext,
				activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String result_1 = new String(responseBody);
		Result mResult = (Result) GsonUtil.GsonToObject(result_1.toString(),
				Result.class);
		System.out.println();
		// Any result other than "00" counts as bad data and leaves userInfo and the database
		// untouched.
		if ("00".equals(mResult.result)) {
			activity.iv_load_head.setImageBitmap(avatar);
			// The first returned path becomes the user's path. It is stored in shared settings
			// under "userpath", and the user row is then written through dao.
			ArrayList<MediaItem> list = mResult.list;
			activity.userInfo.setPath(list.get(0).path);

			// 存储用户头像地址
			activity.mApplication.setShare("userpath", activity.userInfo.path);

			activity.dao.updateUserInfo(activity.userInfo);

			BaseHelper.shortToast(
					activity.mContext,
					activity.getString(R.string.head_update_success_str));
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
	}
}
