/*
 * When the popup reports that it was dismissed, this calls dismiss on the stored popup again; the
 * PhotoDetails reference is kept but not used.
 */
package com.brisavik.carpool.activity.find;

import android.widget.PopupWindow;

class ReviewPopupDismissListener implements PopupWindow.OnDismissListener {
    final PhotoDetails photoDetails;
    private final PopupWindow popupWindow;

    ReviewPopupDismissListener(PhotoDetails details, PopupWindow popup) {
        photoDetails = details;
        popupWindow = popup;
    }

    @Override
    public void onDismiss() {
        popupWindow.dismiss();
    }
}
