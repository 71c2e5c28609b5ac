/*
 * Decides what a tap on the car photo grid does: a photo cell opens a preview, and a last cell
 * that is not a photo opens the picture picker.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.fragment.PictureLoadDialogFragment;

/**
 * @category 照片网格项的点击监听器。
*/
class UploadCarItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 外部类的引用。
	 */
	final UploadCarInforActivity activity;
	
	/**
	 * 创建点击图像位置监听器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadCarItemClickListener(UploadCarInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If the photo count equals the grid count, every cell is a photo. For example, 3 photos
		// in 4 cells leaves cell 3 as the extra cell that opens the picker.
		if (activity.photos.size() == parent.getCount()) {
			activity.previewImage(position);
		} else if (position == parent.getCount() - 1) {
			PictureLoadDialogFragment.newInstance(activity.mListener, false).show(activity.getFragmentManager(), "0");
		} else {
			activity.previewImage(position);
		}
	}
	
}
