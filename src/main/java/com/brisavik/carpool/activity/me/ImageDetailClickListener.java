package com.brisavik.carpool.activity.me;

import android.view.View;

/**
 * Click listener that forwards a click on the image to the fragment's photo click callback.
 *
 * @see ImageDetailFragment
 */
class ImageDetailClickListener implements View.OnClickListener {
	final ImageDetailFragment fragment;

	ImageDetailClickListener(ImageDetailFragment shceImageDetailFragment) {
		this.fragment = shceImageDetailFragment;
	}

	@Override
	public void onClick(View v) {
		// Assumes fragment.clickListener was set before the image can be clicked. A null listener
		// throws here.
		fragment.clickListener.onPhotoClick();
	}
}
