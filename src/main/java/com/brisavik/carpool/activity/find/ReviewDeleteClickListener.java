/*
 * Dismisses the review popup on a click, but only while it is still showing, so a click after it
 * has closed does nothing.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

class ReviewDeleteClickListener implements View.OnClickListener {
    final PhotoDetails photoDetails;
    private final PopupWindow popupWindow;

    ReviewDeleteClickListener(PhotoDetails details, PopupWindow popup) {
        photoDetails = details;
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }
}
