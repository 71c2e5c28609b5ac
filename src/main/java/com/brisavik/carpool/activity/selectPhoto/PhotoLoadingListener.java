/*
 * Receives image-loader callbacks for one photo grid cell, and when loading completes shows the
 * decoded bitmap in that cell holder's image view; the start, failure and cancel callbacks do
 * nothing.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {
	final UploadPhotoActivity.PhotoGridAdapter parent;
	private final UploadPhotoActivity.PhotoGridAdapter.PhotoViewHolder holder;
	 PhotoLoadingListener(
			UploadPhotoActivity.PhotoGridAdapter photoGridAdapter,
			UploadPhotoActivity.PhotoGridAdapter.PhotoViewHolder holder) {
		parent = photoGridAdapter;
		this.holder = holder;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The holder is fixed at construction, so the bitmap goes to the cell that asked for it
		// and the view argument is not used.
		holder.imageView.setImageBitmap(bitmap);
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
		
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
		
	}

}
