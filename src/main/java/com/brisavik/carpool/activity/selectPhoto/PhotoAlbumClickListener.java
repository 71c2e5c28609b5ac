/*
 * Album button of the photo upload popup. It opens the photo picker with type "02" and the number
 * of images still allowed, then dismisses the popup.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.content.Intent;
import android.view.View;

class PhotoAlbumClickListener implements View.OnClickListener {
	final UploadPhotoActivity.PhotoPopupWindow popup;

	PhotoAlbumClickListener(
			UploadPhotoActivity.PhotoPopupWindow photoPopupWindow) {
		popup = photoPopupWindow;
	}

	@Override
	public void onClick(View v) {
		// 最多 9 张，传入剩余可选数量
		int imagesPicked = popup.activity.list.size();
		Intent intent = new Intent(popup.activity,
				SelectPhotoActivity.class);
		intent.putExtra("type", "02");
		// The cap is 9 images; with 3 paths already in the activity's list the picker may add 6
		// more.
		intent.putExtra("count", 9 - imagesPicked);
		popup.activity.startActivity(intent);
		popup.dismiss();
	}
}
