/*
 * Dismisses the popup window passed to its constructor when clicked. It checks isShowing first, so
 * a popup that is already closed is left alone.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

class ClosePopupClickListener implements View.OnClickListener {
    final FindfirendActivity01 activity;
    private final PopupWindow popupWindow;

    ClosePopupClickListener(FindfirendActivity01 findfirendactivity01,
            PopupWindow popupwindow) {
        this.activity = findfirendactivity01;
        this.popupWindow = popupwindow;
    }


    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
