/*
 * Shows the running selection count on the activity's done button, e.g. 3 gives 完成(3).
 */
package com.brisavik.carpool.releasePic;

/** 数量监听 */
class ImageGridCountListener implements ImageGridAdapter.SelectionListener{
	ImageGridCountListener(ImageGridActivity act){
		activity = act;
	}
	final ImageGridActivity activity;
	@Override
	public void onCountChanged(int count) {

		activity.doneButton.setText("完成(" + count + ")");
	}
};
