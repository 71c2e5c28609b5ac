/*
 * Opens ImageDetailActivity for one album item. It first clears the reply target of self-replies,
 * then packs the item into a MyPhotoChildItem. It also adds extras for the raw item, whether the
 * logged-in user has liked it, the like count, the position, and the owner's path and nickname.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyPhotoChildItem;

/**
 * @category 点击展开照片细节的点击监听器。
 */
class OpenPhotoDetailClickListener implements View.OnClickListener {

	/**
	 * 外部对象的引用。
	 */
	final MyPhotoActivity.PhotoListAdapter owner;

	private final FriendCircleItem circleItem;

	private final int position;

	/**
	 * 创建展开照片细节的点击监听器。
	 */
	OpenPhotoDetailClickListener(MyPhotoActivity.PhotoListAdapter owner, FriendCircleItem circleItem, int position) {
		this.owner = owner;
		this.circleItem = circleItem;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity.mContext, ImageDetailActivity.class);
		// A comment whose user id equals its reply user id gets an empty reply id, and each entry
		// is written back into the same list.
		for (int i = 0; i < circleItem.getElist().size(); i++) {
			FriendCircleEvaluationItem _eitem = (FriendCircleEvaluationItem) circleItem.getElist().get(i);
			if (_eitem.getUser_id().equals(_eitem.getReply_user_id()))
				_eitem.setReply_user_id("");
			circleItem.getElist().set(i, _eitem);
		}
		// Counts go in as strings: likes from the flist size and comments from the elist size, so
		// 3 likes become "3". The nickname is the logged-in user's, taken from the application.
		MyPhotoChildItem item = new MyPhotoChildItem(circleItem.getCreate_time(), circleItem.getAlbum_id(), "01", circleItem.getPosition(),
				circleItem.getTitle(), owner.activity.mApplication.getNickname(), circleItem.getFlist().size() + "", circleItem.getPiclist(),
				circleItem.getElist().size() + "", circleItem.getElist(), circleItem.getFlist());

		intent.putExtra("key", item);

		intent.putExtra("type", "02");
		// The item's user id is overwritten with the activity's user_id before it is sent as
		// childItem.
		circleItem.setUser_id(owner.activity.user_id);
		intent.putExtra("childItem", circleItem);
		Boolean isPraise = false;
		// isPraise becomes "01" if any like in flist carries the logged-in user's id, and "02"
		// otherwise.
		for (FriendCirclePraiseItem pitem : circleItem.getFlist()) {
			if (owner.activity.mApplication.getLoginUserId().equals(pitem.getUser_id())) {
				isPraise = true;
				break;
			}
		}
		if (isPraise) {
			intent.putExtra("isPraise", "01");
		} else {
			intent.putExtra("isPraise", "02");
		}
		intent.putExtra("path", owner.activity.mInfor.userPath);
		intent.putExtra("num", circleItem.getFlist().size() + "");
		intent.putExtra("position", position);
		intent.putExtra("nickname", owner.activity.mInfor.nickname);
		intent.putExtra("title", "我的相册");
		System.out.println("=================" + circleItem.getFlist().size());
		owner.activity.startActivity(intent);

	}

}
