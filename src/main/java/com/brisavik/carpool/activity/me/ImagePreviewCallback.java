/*
 * Passes each photo tap from a page fragment up through the pager adapter to its activity's
 * toggleTitle.
 */
package com.brisavik.carpool.activity.me;

class ImagePreviewCallback implements ImageDetailFragment.PhotoClickListener {
	final ImageProviewActivity.ImageProviewPagerAdapter outer;

	ImagePreviewCallback(ImageProviewActivity.ImageProviewPagerAdapter imageProviewPagerAdapter) {
		this.outer = imageProviewPagerAdapter;
	}

	@Override
	public void onPhotoClick() {
		outer.activity.toggleTitle();
	}
}
