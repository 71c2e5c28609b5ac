/*
 * Keeps ImageProviewActivity's counter text and currentPos in step with the pager; only page
 * selection matters, and both scroll callbacks do nothing.
 */
package com.brisavik.carpool.activity.me;

import android.support.v4.view.ViewPager;

/*
 * Updates the page counter and current position of the image preview
 */
class ImagePageChangeListener2 implements ViewPager.OnPageChangeListener {
	final ImageProviewActivity activity;

	ImagePageChangeListener2(ImageProviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The counter is one-based over the current list size, so selecting position 0 of 3 images
		// shows "1/3".
		activity.pageSizeView.setText(new StringBuffer().append((position + 1)).append("/").append(activity.imageUrls.size()));
		// The delete confirmation removes the image at currentPos, so this field must follow every
		// selection.
		activity.currentPos = position;
	}

}
