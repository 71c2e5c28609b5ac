/*
 * Turns the reply to a publish into local records. The progress dialog is always dismissed, and a
 * network failure or a reply without result "00" ends in a toast. On success, one album row is
 * saved as a car post or friend-circle row for the current PhotoSelection.mode, followed by its
 * pictures, before the event is posted and PublishedActivity.exit closes the screen.
 */
package com.brisavik.carpool.releasePic;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.dao.ShowCarDao;
import com.brisavik.carpool.domain.AlbumPicItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布结果："00" 时把新相册（及回复中的图片）存入本地库，再发 MyPhotoEvent，
 * 由各列表从库中取最新一条显示。
 */
class PublishedResponseHandler extends AsyncHttpResponseHandler {

	PublishedResponseHandler(PublishedActivity act, MyPhotoChildItem item) {
		activity = act;
		this.item = item;
	}

	final PublishedActivity activity;
	private final MyPhotoChildItem item;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		// The null check below covers a parse that yields no object.
		AlbumPicItem reply = (AlbumPicItem) GsonUtil.GsonToObject(new String(responseBody), AlbumPicItem.class);
		if (reply == null || !"00".equals(reply.getResult())) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
			return;
		}
		String userId = activity.mApplication.getUserId_2();
		// Example: album 57 for user 12 gives "57_12", the key that ties the album row to its
		// pictures.
		String id = reply.getAlbum_id() + "_" + userId;
		// The create time is the device's local time when the reply arrives.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (PhotoSelection.mode == 2) {
			MyShowCarItem car = new MyShowCarItem();
			car.setAlbum_id(reply.getAlbum_id());
			car.setAlbum_id_user(id);
			car.setMy_id(userId);
			car.setUser_id(userId);
			car.setNickname(activity.mApplication.getNickname());
			car.setPath(activity.mApplication.getUserPath());
			car.setTopic(item.topic);
			car.setDescription(item.description);
			car.setOpening_remarks(item.opening_remarks);
			car.setCreate_time(now);
			// Marks the row as a car post; the friend-circle branch sets the matching isFC flag
			// instead.
			car.setIsSC(true);
			ShowCarDao dao = new ShowCarDao(activity.mContext);
			dao.saveShowCar(car);
			if (reply.getList() != null) {
				for (FriendCirclePicItem pic : reply.getList()) {
					// Each returned picture gets the same composite key before it is saved, so
					// lists can find it by album.
					pic.setAlbum_id_user(id);
					dao.saveShowCar(pic);
				}
			}
		} else {
			FriendCircleItem circle = new FriendCircleItem();
			circle.setAlbum_id(reply.getAlbum_id());
			circle.setAlbum_id_user(id);
			circle.setMy_id(userId);
			circle.setUser_id(userId);
			circle.setNickname(activity.mApplication.getNickname());
			circle.setPath(activity.mApplication.getUserPath());
			circle.setTitle(item.title);
			circle.setType("01");
			circle.setPosition(item.position);
			circle.setCreate_time(now);
			circle.setIsFC(true);
			FriendCircleDao dao = new FriendCircleDao(activity.mContext);
			dao.saveFriendCircle(circle);
			if (reply.getList() != null) {
				for (FriendCirclePicItem pic : reply.getList()) {
					pic.setAlbum_id_user(id);
					dao.saveFriendCircle(pic);
				}
			}
		}
		// Posted before exit, which clears the selection and finishes the activity.
		EventBus.getDefault().post(new MyPhotoEvent(reply));
		activity.exit();
	}
}
