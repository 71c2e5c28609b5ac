/*
 * Popup button listener that starts TestPicActivity from the popup's activity and then dismisses
 * the popup.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.TestPicActivity;

class ShowCarDialogReleaseListener implements
        View.OnClickListener {
    final MyCarActivity.PhotoPopupWindow dialog;
    
    ShowCarDialogReleaseListener(MyCarActivity.PhotoPopupWindow photoPopupWindow) {
		this.dialog = photoPopupWindow;
	}

	@Override
    public void onClick(View v) {
    	Intent intent = new Intent(dialog.activity,
				TestPicActivity.class);
		// mode is a static field, so setting it to 2 before startActivity affects every reader in
		// the process, not only this launch.
		PhotoSelection.mode=2;
		dialog.activity.startActivity(intent);
    	dialog.dismiss();
    }
}
