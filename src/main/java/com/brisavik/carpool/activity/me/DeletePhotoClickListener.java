/*
 * Click handler for a photo's delete button: it opens a confirmation dialog whose confirm button
 * passes the item and position to ConfirmDeletePhotoListener and whose cancel button uses
 * CancelDeletePhotoListener.
 */
package com.brisavik.carpool.activity.me;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.domain.FriendCircleItem;

/**
 * @category 我的相册删除按钮的点击监听器。
 */
class DeletePhotoClickListener implements View.OnClickListener {

	/**
	 * 外部对象的引用。
	 */
	final MyPhotoActivity.PhotoListAdapter owner;

	private final FriendCircleItem circleItem;
	private final int position;

	/**
	 * 创建删除按钮的点击监听器。
	 */
	DeletePhotoClickListener(MyPhotoActivity.PhotoListAdapter owner, FriendCircleItem circleItem, int position) {
		this.owner = owner;
		this.circleItem = circleItem;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// The dialog is built on the photo activity's context, reached through the adapter.
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.mContext);
		builder.setTitle("确定删除吗？");
		builder.setPositiveButton("确定", new ConfirmDeletePhotoListener(this, circleItem, position));
		builder.setNegativeButton("取消", new CancelDeletePhotoListener(this));
		builder.create().show();
	}

}
