/*
 * Page listener for PictureSeeActivity. On each page change it hides the title bar, updates the
 * page counter and stores the new index.
 */
package com.brisavik.carpool.activity.chat;

import android.support.v4.view.ViewPager;
import android.view.View;

class PictureSeePageChangeListener implements ViewPager.OnPageChangeListener {
	final PictureSeeActivity activity;

	PictureSeePageChangeListener(PictureSeeActivity p) {
		activity = p;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int pos) {
		if (activity.titleLayout.getVisibility() != View.GONE) {
			activity.titleLayout.setVisibility(View.GONE);
		}
		// The counter is 1-based. For example, pos 0 with 5 image paths shows "1/5", and pos 4
		// shows "5/5".
		activity.pageSizeText.setText(new StringBuffer().append(pos + 1).append("/").append(activity.imagePaths.size()));
		activity.currentIndex = pos;
	}
}
