/*
 * Praise action from the popup. It closes the popup, points plistTemp at this circle's praise list
 * so the reply handler edits that list, and then asks the activity to toggle the praise.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.FriendsCircleJson;

/**
 *
 * 点赞
 *
 */
class PraiseListClickListener implements View.OnClickListener {
    final PopupToggleListener listener;
    private final FriendsCircleJson.FriendsCircle circle;

    PraiseListClickListener(PopupToggleListener popupToggleListener, FriendsCircleJson.FriendsCircle circle) {
        this.listener = popupToggleListener;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.activity.popWindow.dismiss();
        listener.adapter.activity.plistTemp = circle.plist;
        listener.adapter.activity.togglePraise(circle);
    }
}
