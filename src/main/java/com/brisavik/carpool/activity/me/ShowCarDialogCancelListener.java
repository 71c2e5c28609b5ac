/*
 * Click listener for the cancel control of MyCarActivity's photo popup; a tap only dismisses the
 * popup it was built with.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class ShowCarDialogCancelListener implements View.OnClickListener {
	final MyCarActivity.PhotoPopupWindow dialog;
	
	ShowCarDialogCancelListener(MyCarActivity.PhotoPopupWindow photoPopupWindow) {
		this.dialog = photoPopupWindow;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
