/*
 * Click listener for a photo in LookPhotoActivity's album. It opens ImageDetailActivity with the
 * captured MyPhotoChildItem under "key", the type "02", and the title "我的相册", the same label the
 * loader prints for the album.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.ImageDetailActivity;
import com.brisavik.carpool.domain.MyPhotoChildItem;

class PhotoItemClickListener2 implements View.OnClickListener {
	final LookPhotoActivity.PhotoChildAdapter owner;
	private final MyPhotoChildItem item;

	PhotoItemClickListener2(LookPhotoActivity.PhotoChildAdapter owner, MyPhotoChildItem item) {
		this.owner = owner;
		this.item = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.activity.mContext, ImageDetailActivity.class);
		intent.putExtra("key", item);
		intent.putExtra("type", "02");
		intent.putExtra("title", "我的相册");
		owner.activity.startActivity(intent);
	}
}
