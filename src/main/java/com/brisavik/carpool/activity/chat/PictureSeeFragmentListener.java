/*
 * Photo-click callback for pages in PictureSeeActivity's pager. Each tap on a photo calls
 * toggleTitleBar on the owning activity.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.activity.me.ImageDetailFragment;

class PictureSeeFragmentListener implements ImageDetailFragment.PhotoClickListener {
	final PictureSeeActivity.PhotoPagerAdapter owner;

	PictureSeeFragmentListener(PictureSeeActivity.PhotoPagerAdapter p) {
		owner = p;
	}

	@Override
	public void onPhotoClick() {
		owner.activity.toggleTitleBar();
	}
}
