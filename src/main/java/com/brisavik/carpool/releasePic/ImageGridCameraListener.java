/*
 * Opens TestPicActivity and finishes the grid screen so it does not remain underneath.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.view.View;

/** 打开 TestPicActivity 并关闭当前页面 */
class ImageGridCameraListener implements View.OnClickListener{
	ImageGridCameraListener(ImageGridActivity act){
		activity = act;
	}
	final ImageGridActivity activity;
	@Override
	public void onClick(View v) {
		Intent intent =new Intent(activity,TestPicActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
};
