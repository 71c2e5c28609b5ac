/*
 * Popup button that opens the multi-image picker screen, TestPicActivity, and then closes the
 * popup window it was built with.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.TestPicActivity;

/**
 * 添加photo
 */
class OpenPicPickerListener implements View.OnClickListener {
    final FindfirendActivity01 activity;
    private final PopupWindow window;

    OpenPicPickerListener(FindfirendActivity01 findfirendActivity01, PopupWindow window) {
        this.activity = findfirendActivity01;
        this.window = window;
    }


    @Override
    public void onClick(View v) {
        // 从相册获取多张图片
        Intent mIntent = new Intent(((FindfirendActivity01)activity).mContext, TestPicActivity.class);
        // The mode is set before startActivity, so the static value is already 1 when the picker
        // screen starts.
        PhotoSelection.mode = 1;
        activity.startActivity(mIntent);
        window.dismiss();
    }
}
