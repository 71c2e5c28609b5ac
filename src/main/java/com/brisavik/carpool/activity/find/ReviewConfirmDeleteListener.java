/*
 * Confirms deleting a review. A click passes the stored MyFriendEvent, whose position and item
 * locate the review, to PhotoDetails.deleteReview and then dismisses the popup.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

import com.brisavik.carpool.util.MyFriendEvent;

class ReviewConfirmDeleteListener implements View.OnClickListener {
    final PhotoDetails photoDetails;
    private final MyFriendEvent event;
    private final PopupWindow popupWindow;

    ReviewConfirmDeleteListener(PhotoDetails details, MyFriendEvent event, PopupWindow popup) {
        photoDetails = details;
        this.event = event;
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        photoDetails.deleteReview(event);
        popupWindow.dismiss();
    }
}
