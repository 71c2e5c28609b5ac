/*
 * Negative-button handler for the delete-photo confirmation that DeletePhotoClickListener builds;
 * it only closes the dialog, so the photo and the list stay untouched.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;

/** 取消删除照片的监听器。 */
class CancelDeletePhotoListener implements DialogInterface.OnClickListener {

	/** 外部对象的引用。 */
	final DeletePhotoClickListener owner;

	CancelDeletePhotoListener(DeletePhotoClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
