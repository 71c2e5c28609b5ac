/*
 * Popup listener that only closes MyCarActivity's photo popup when its view is tapped, with no
 * other effect.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class ShowCarDialogDismissListener implements
        View.OnClickListener {
    final MyCarActivity.PhotoPopupWindow dialog;
    
    ShowCarDialogDismissListener(MyCarActivity.PhotoPopupWindow photoPopupWindow) {
		this.dialog = photoPopupWindow;
	}

	@Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
