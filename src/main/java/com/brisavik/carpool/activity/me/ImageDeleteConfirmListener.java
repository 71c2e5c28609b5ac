/*
 * Confirm callback for deleting the image at currentPos in ImageProviewActivity. It records the
 * index, drops that URL, then either finishes with a result when no images remain or refreshes the
 * pager.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class ImageDeleteConfirmListener implements CommonAlertDialogFragment.OkListener {
	final ImageProviewActivity activity;

	ImageDeleteConfirmListener(ImageProviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The index is recorded before removal, so it is the position as the list stood at
		// confirmation; deleting position 2 of 4 records "2".
		activity.selectedImages.add(String.valueOf(activity.currentPos));
		activity.imageUrls.remove(activity.currentPos);
		if (activity.imageUrls.isEmpty()) {
			activity.finishWithResult();
		} else {
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
