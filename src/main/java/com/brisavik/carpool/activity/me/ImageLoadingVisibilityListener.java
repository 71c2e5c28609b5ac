/*
 * Ties the image loader's four loading callbacks to ImageDetailFragment's progressBar, which is
 * read on every callback and so must exist before a load starts.
 */
package com.brisavik.carpool.activity.me;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading listener that shows {@link ImageDetailFragment#progressBar} while an image
 * is loading and hides it once loading has ended.
 *
 * @see ImageDetailFragment
 */
class ImageLoadingVisibilityListener implements ImageLoadingListener {
	final ImageDetailFragment fragment;

	ImageLoadingVisibilityListener(ImageDetailFragment shceImageDetailFragment) {
		this.fragment = shceImageDetailFragment;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// GONE rather than INVISIBLE, so the bar also gives up its layout space.
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load is handled like a completed one: only the bar is hidden, and no error is
		// shown to the user.
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
