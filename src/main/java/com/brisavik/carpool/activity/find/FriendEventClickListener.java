/*
 * Asks FindfirendActivity01 to delete the comment described by the captured MyFriendEvent, then
 * closes the popup the action was chosen from.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.PopupWindow;

import com.brisavik.carpool.util.MyFriendEvent;

class FriendEventClickListener implements View.OnClickListener {
    final FindfirendActivity01 activity;
    private final MyFriendEvent event;
    private final PopupWindow popupWindow;

    FriendEventClickListener(FindfirendActivity01 findfirendactivity01,
            MyFriendEvent myfriendevent, PopupWindow popupwindow) {
        this.activity = findfirendactivity01;
        this.event = myfriendevent;
        this.popupWindow = popupwindow;
    }


    @Override
    public void onClick(View v) {
        // deleteEvaluation is called before dismiss, so the popup closes only after that call
        // returns.
        activity.deleteEvaluation(event);
        popupWindow.dismiss();
    }

}
