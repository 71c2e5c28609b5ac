/*
 * Closes TestPicActivity when its button is clicked.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

/** 关闭页面监听 */
class TestPicFinishListener implements View.OnClickListener{

	final TestPicActivity activity;

	TestPicFinishListener(TestPicActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
};
