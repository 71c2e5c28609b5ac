/*
 * Closes the photo viewer without the copying and file deletion that PhotoConfirmListener
 * performs.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

/** 关闭页面监听 */
class PhotoBackListener implements View.OnClickListener {
	PhotoBackListener(PhotoActivity act) {
		activity = act;
	}

	final PhotoActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
};
