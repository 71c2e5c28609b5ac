/*
 * Takes the picker's result for the car-upload page. Bitmap selections are ignored. A path is
 * added to photoStr, a thumbnail of mImageThumbSize per side is added to photos, and the grid
 * adapter is refreshed.
 */
package com.brisavik.carpool.activity.me;

import android.graphics.Bitmap;

import com.brisavik.carpool.fragment.PictureLoadDialogFragment;
import com.brisavik.carpool.util.PictureUtil;

/**
 * @category 选择照片后的回调。
*/
class UploadCarPictureCallback implements PictureLoadDialogFragment.PictureCallback {
	
	/**
	 * 外部类的引用。
	*/
	final UploadCarInforActivity activity;
	
	/**
	 * 创建选择照片回调的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadCarPictureCallback(UploadCarInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapSelected(Bitmap bm) {
		
	}

	@Override
	public void onPathSelected(String path) {
		// photoStr and photos grow in step, so index i in both refers to the same picture.
		activity.photoStr.add(path);
		activity.photos.add(PictureUtil.getSmallBitmapPath(path, activity.mImageThumbSize, activity.mImageThumbSize));
		activity.mProviewAdapter.notifyDataSetChanged();
	}
	
}
