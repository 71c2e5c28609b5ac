/*
 * Toggle for a row's action popup. A tap closes the activity's shared popup if it is open.
 * Otherwise it opens the popup at the row's anchor view, with praise and comment actions bound to
 * that row's circle.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsCircleJson;

/**
 *
 * 弹出
 *
 */
class PopupToggleListener implements View.OnClickListener {
    final FindFriendActivity.CircleAdapter adapter;
    private final ImageView anchorView;
    private final FriendsCircleJson.FriendsCircle circle;

    PopupToggleListener(FindFriendActivity.CircleAdapter circleAdapter, ImageView anchorView, FriendsCircleJson.FriendsCircle circle) {
        this.adapter = circleAdapter;
        this.anchorView = anchorView;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        // popWindow can still be null before any popup has been shown, so the null check has to
        // come first.
        if (adapter.activity.popWindow != null && adapter.activity.popWindow.isShowing()) {
            adapter.activity.popWindow.dismiss();
        } else {
            adapter.activity.showPopupMenu(anchorView, R.style.AnimComment,
                    new PraiseListClickListener(this, circle),
                    new CommentClickListener(this, circle));
        }
    }
}
