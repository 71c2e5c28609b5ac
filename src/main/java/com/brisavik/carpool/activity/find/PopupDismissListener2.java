/*
 * Registered for a popup's dismiss event, it calls dismiss on the popup window passed to its
 * constructor when that event fires.
 */
package com.brisavik.carpool.activity.find;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final FindfirendActivity01 activity;
    private final PopupWindow popupWindow;

    PopupDismissListener2(FindfirendActivity01 findfirendactivity01,
            PopupWindow popupwindow) {
        this.activity = findfirendactivity01;
        this.popupWindow = popupwindow;
    }


    @Override
    public void onDismiss() {
        popupWindow.dismiss();
    }
}
