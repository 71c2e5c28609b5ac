/*
 * Extends SimpleImageLoadingListener and overrides only the completion callback, so a failed or
 * cancelled load leaves the activity's bgBitmap unchanged.
 */
package com.brisavik.carpool.activity.find;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 老乡会原图加载完成后记为 bgBitmap，未换图时提交的就是它
 */
class PictureLoadCallback extends SimpleImageLoadingListener {
	final UpdateCountrymenActivity activity;

	PictureLoadCallback(UpdateCountrymenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.bgBitmap = loadedImage;
	}
}
