/*
 * Dismiss callback: when it is notified that a popup was dismissed, it calls dismiss on the window
 * it was built with.
 */
package com.brisavik.carpool.activity.find;

import android.widget.PopupWindow;

/**
 * 添加photo
 */
class PopupDismissCallback implements PopupWindow.OnDismissListener {
    final FindfirendActivity01 activity;
    private final PopupWindow window;

    PopupDismissCallback(FindfirendActivity01 findfirendActivity01, PopupWindow window) {
        this.activity = findfirendActivity01;
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.dismiss();
    }
}
