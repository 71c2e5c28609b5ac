/*
 * Forwards every click on the attached view to MeFragment.showPhotoUploader, whichever view was
 * clicked.
 */
package com.brisavik.carpool.fragment;

import android.view.View;

class MeClickListener implements View.OnClickListener {
	final MeFragment fragment;

	MeClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showPhotoUploader();
	}
}
