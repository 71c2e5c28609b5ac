/*
 * Comment action from a row's popup menu. It slides up the send bar, opens the keyboard on the
 * comment field, and stores which album and comment list the next comment belongs to. It then
 * closes the popup.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsCircleJson;
import com.brisavik.carpool.util.BaseHelper;

/**
 *
 * 评论
 *
 */
class CommentClickListener implements View.OnClickListener {

    final PopupToggleListener listener;
    private final FriendsCircleJson.FriendsCircle circle;

    CommentClickListener(PopupToggleListener popupToggleListener, FriendsCircleJson.FriendsCircle circle) {
        this.listener = popupToggleListener;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.activity.ll_send_view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(((FindFriendActivity)listener.adapter.activity).mContext, R.anim.down_up);
        listener.adapter.activity.ll_send_view.startAnimation(animation);
        BaseHelper.showInputMethod(((FindFriendActivity)listener.adapter.activity).mContext,
                listener.adapter.activity.et_content_text);
        // CommentResponseHandler reads both fields when the reply arrives. elistTemp is the row's
        // own list, so appending to it updates that row.
        listener.adapter.activity.user_album_id = circle.user_album_id;
        listener.adapter.activity.elistTemp = circle.elist;
        listener.adapter.activity.popWindow.dismiss();
    }
}
