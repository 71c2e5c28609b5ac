/*
 * Positive-button handler of the delete-photo confirmation: it passes the chosen item's album id
 * and list position to the photo activity's delete method, then closes the dialog.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.FriendCircleItem;

/** 确认删除照片的监听器。 */
class ConfirmDeletePhotoListener implements DialogInterface.OnClickListener {

	/** 外部对象的引用。 */
	final DeletePhotoClickListener owner;

	private final FriendCircleItem circleItem;

	private final int position;

	ConfirmDeletePhotoListener(DeletePhotoClickListener owner, FriendCircleItem circleItem, int position) {
		this.owner = owner;
		this.circleItem = circleItem;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String album_id = circleItem.getAlbum_id();
		// owner.owner goes from DeletePhotoClickListener to its PhotoListAdapter, whose activity
		// does the deletion.
		owner.owner.activity.delete(album_id, position);
		dialog.dismiss();
	}

}
