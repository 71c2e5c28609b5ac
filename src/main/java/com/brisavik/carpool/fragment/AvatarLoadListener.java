/*
 * Shows a newly loaded avatar bitmap in MeFragment's avatar view, first rotating it by the
 * orientation read from the local file that the UpdateEvent names. Started, failed and cancelled
 * loads do nothing.
 */
package com.brisavik.carpool.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateEvent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
	final MeFragment fragment;

	AvatarLoadListener(MeFragment fragment, UpdateEvent updateEvent) {
		this.fragment = fragment;
		this.updateEvent = updateEvent;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// 处理角度问题
		int degree = PictureUtil.readPictureDegree(updateEvent.getPath());
		// The angle comes from updateEvent's path, not from imageUri, so the rotation matches the
		// local picture the event refers to.
		Bitmap bitmap = loadedImage;
		// The bitmap is rotated only for a nonzero angle. For example, 90 rotates it, while 0
		// keeps the loaded bitmap unchanged.
		if (Math.abs(degree) > 0)
			bitmap = PictureUtil.rotaingImageView(degree, loadedImage);
		fragment.avatarView.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	private final UpdateEvent updateEvent;
}
