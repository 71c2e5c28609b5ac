/*
 * Closes the grid screen without copying any ticked paths into PhotoSelection.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

/** 关闭页面监听 */
class ImageGridBackListener implements View.OnClickListener{
	ImageGridBackListener(ImageGridActivity act){
		activity = act;
	}
	final ImageGridActivity activity;
	@Override
	public void onClick(View v) {

		activity.finish();
	}
};
