/*
 * Closes the review popup when its cancel control is clicked, without calling into PhotoDetails or
 * changing any review.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

class ReviewCancelListener implements View.OnClickListener {
    final PhotoDetails photoDetails;
    private final PopupWindow popupWindow;

    ReviewCancelListener(PhotoDetails details, PopupWindow popup) {
        photoDetails = details;
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
