/*
 * Fills ContactDetailActivity with thumbnails from the friend's personal album and car album. The
 * body is parsed into DetailAlbumItem and kept on activity.userItem. For result "00", listAlbum
 * fills tv_defa_user and listCarAlbum fills tv_defa_car. A null or empty list adds one blank view
 * to its container. Both callbacks dismiss the dialog, and a network failure or another result
 * shows a toast.
 */
package com.brisavik.carpool.activity.chat;

import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.DetailAlbumItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取好友相册信息
 */
class FriendAlbumResponseHandler extends AsyncHttpResponseHandler {
	final ContactDetailActivity activity;

	FriendAlbumResponseHandler(ContactDetailActivity contactDetailActivity) {
		this.activity = contactDetailActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String data = new String(responseBody);
		activity.dialog.dismiss();

		System.out.println("好友相册信息<><><>" + data.toString());

		activity.userItem = (DetailAlbumItem) GsonUtil.GsonToObject(data.toString(), DetailAlbumItem.class);
		if (activity.userItem.result.equals("00")) {
			// i counts only views that actually load an image.
			int i = 0;
			if (activity.userItem.listAlbum != null && activity.userItem.listAlbum.size() > 0) {
				for (DetailAlbumItem.UserPic userPic : activity.userItem.listAlbum) {
					//最多显示三个
					if (i < 3) {
						// A null or empty path still adds a placeholder view, so the slot is kept
						// in the row.
						if (userPic.path != null && !userPic.path.equals("") && !userPic.path.equals("")) {
							ImageView iv_pic = new ImageView(activity.mContext);
							iv_pic.setLayoutParams(activity.photoParams);
							PhotoLoader.displayImage(userPic.path, iv_pic, R.drawable.ic_car);
							iv_pic.setScaleType(ImageView.ScaleType.CENTER);
							activity.tv_defa_user.addView(iv_pic);
							i++;
						}else {
							ImageView iv_pic = new ImageView(activity.mContext);
							iv_pic.setLayoutParams(activity.photoParams);
							iv_pic.setScaleType(ImageView.ScaleType.CENTER);
							activity.tv_defa_user.addView(iv_pic);
						}
					}
				}
			}else {
				//如果为空没有相册则添加空白picView
				ImageView iv_pic = new ImageView(activity.mContext);
				iv_pic.setLayoutParams(activity.photoParams);
				iv_pic.setScaleType(ImageView.ScaleType.CENTER);
				activity.tv_defa_user.addView(iv_pic);
			}
			
			// j plays the same role for the car album as i does above.
			int j = 0;
			if (activity.userItem.listCarAlbum != null && activity.userItem.listCarAlbum.size() > 0) {
				for (DetailAlbumItem.UserPic userPic : activity.userItem.listCarAlbum) {
					//最多显示三个
					if (j < 3) {
						// Here a path of a single space also counts as blank.
						if (userPic.path != null && !userPic.path.equals("")&& !userPic.path.equals(" ")) {
							ImageView iv_pic = new ImageView(activity.mContext);
							iv_pic.setLayoutParams(activity.photoParams);
							// Only car images let the view adjust its bounds to the drawable's
							// aspect ratio.
							iv_pic.setAdjustViewBounds(true);
							PhotoLoader.displayImage(userPic.path, iv_pic, R.drawable.ic_car);
							iv_pic.setScaleType(ImageView.ScaleType.CENTER);
							activity.tv_defa_car.addView(iv_pic);
							j++;
						}else {
							ImageView iv_pic = new ImageView(activity.mContext);
							iv_pic.setLayoutParams(activity.photoParams);
							iv_pic.setScaleType(ImageView.ScaleType.CENTER);
							activity.tv_defa_car.addView(iv_pic);
						}
					}
				}
			}else {
				//如果为空没有相册则添加空白picView
				ImageView iv_pic = new ImageView(activity.mContext);
				iv_pic.setLayoutParams(activity.photoParams);
				iv_pic.setScaleType(ImageView.ScaleType.CENTER);
				activity.tv_defa_car.addView(iv_pic);
			}
		}else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
	}
}
