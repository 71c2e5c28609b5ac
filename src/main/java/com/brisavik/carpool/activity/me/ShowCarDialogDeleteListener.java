/*
 * Popup button listener that calls openCamera on the popup's activity and only then dismisses the
 * popup.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class ShowCarDialogDeleteListener implements
        View.OnClickListener {
    final MyCarActivity.PhotoPopupWindow dialog;
    
    ShowCarDialogDeleteListener(MyCarActivity.PhotoPopupWindow photoPopupWindow) {
		this.dialog = photoPopupWindow;
	}
	
	@Override
    public void onClick(View v) {
		dialog.activity.openCamera();
    	dialog.dismiss();
    }
}
