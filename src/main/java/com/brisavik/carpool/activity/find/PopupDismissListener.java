/*
 * Click handler that closes its popup window only while the window is showing, so a tap on an
 * already closed popup does nothing.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 添加photo
 */
class PopupDismissListener implements View.OnClickListener {
    final FindfirendActivity01 activity;
    private final PopupWindow window;

    PopupDismissListener(FindfirendActivity01 findfirendActivity01, PopupWindow window) {
        this.activity = findfirendActivity01;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window.isShowing()) {
            window.dismiss();
        }

    }
}
