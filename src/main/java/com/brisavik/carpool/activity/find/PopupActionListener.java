/*
 * Popup button that asks the activity to open the camera and then dismisses the popup. openCamera
 * runs first, while the popup is still showing.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 添加photo
 */
class PopupActionListener implements View.OnClickListener {
    final FindfirendActivity01 activity;
    private final PopupWindow window;

    PopupActionListener(FindfirendActivity01 findfirendActivity01, PopupWindow window) {
        this.activity = findfirendActivity01;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // 打开相机
        activity.openCamera();
        window.dismiss();
    }
}
