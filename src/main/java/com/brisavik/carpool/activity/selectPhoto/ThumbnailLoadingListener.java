/*
 * Image loader callback for one cell of the car upload grid. When a bitmap finishes loading, it
 * reads the rotation degree of the file at that cell's position and shows the bitmap upright in
 * the cell's holder. The cancel, failure and start callbacks do nothing.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.graphics.Bitmap;
import android.view.View;

import com.brisavik.carpool.util.PictureUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadingListener implements ImageLoadingListener {
	final UploadCarActivity.PhotoGridAdapter adapter;
	private final int position;
	private final UploadCarActivity.PhotoGridAdapter.ViewHolder2 holder;

	 ThumbnailLoadingListener(UploadCarActivity.PhotoGridAdapter gridviewadapter, int i,
			 UploadCarActivity.PhotoGridAdapter.ViewHolder2 holder) {
		adapter = gridviewadapter;
		position = i;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {

		Bitmap bm = null;
		// The degree is read from the adapter's path at the captured position, not from the
		// loader's uri argument.
		int degree = PictureUtil.readPictureDegree(adapter.photoPaths.get(position));
		// A degree of 0 shows the loaded bitmap as is. A degree such as 90 or -90 is passed
		// through rotaingImageView first.
		if (Math.abs(degree) > 0) {
			bm = PictureUtil.rotaingImageView(degree, bitmap);
		}else {
			bm = bitmap;
		}
		holder.imageView.setImageBitmap(bm);
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}
}
