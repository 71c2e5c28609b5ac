/*
 * Removes the photo at the viewer's current index, or clears the whole shared selection when only
 * one page remains.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

/** 删除按钮监听 */
class PhotoDeleteListener implements View.OnClickListener {
	PhotoDeleteListener(PhotoActivity act) {
		activity = act;
	}

	final PhotoActivity activity;

	@Override
	public void onClick(View v) {
		int del_index=-1;
		// Deleting the last photo empties PhotoSelection and every file via PhotoFileManager, then
		// closes.
		if (activity.views.size() == 1) {
			PhotoSelection.selectedBitmaps.clear();
			PhotoSelection.selectedPaths.clear();
			PhotoSelection.selectedCount=0;
			PhotoFileManager.deleteAll();

			activity.finish();

		} else {
			del_index=activity.paths.get(activity.currentIndex).lastIndexOf("/");
			// Base name between the last / and the last dot, e.g. /x/IMG_1.jpg gives IMG_1; taken
			// before the path is removed at the same index.
			String  del_path=activity.paths.get(activity.currentIndex).substring(del_index+1, activity.paths.get(activity.currentIndex).lastIndexOf("."));
			activity.bitmaps.remove(activity.currentIndex);
			activity.paths.remove(activity.currentIndex);
			activity.deletedNames.add(del_path);
			activity.count--;
			activity.pager.removeAllViews();
			activity.views.remove(activity.currentIndex);
			activity.pagerAdapter.setViews(activity.views);

			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
};
