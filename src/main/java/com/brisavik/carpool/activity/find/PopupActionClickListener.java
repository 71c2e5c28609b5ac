/*
 * Opens the camera through PhotoDetails and then dismisses the popup window passed to the
 * constructor, which closes the menu that held the button.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

class PopupActionClickListener implements View.OnClickListener {
    final PhotoDetails photoDetails;
    private final PopupWindow popupWindow;

    PopupActionClickListener(PhotoDetails details, PopupWindow popup) {
        photoDetails = details;
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        // 打开相机
        photoDetails.openCamera();
        popupWindow.dismiss();
    }
}
