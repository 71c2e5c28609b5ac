/*
 * Click handler for a text comment row: it posts a sticky MyFriendEvent with the post position and
 * comment index, which EventBus keeps for subscribers that register later.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.util.MyFriendEvent;

import de.greenrobot.event.EventBus;

class TextCommentClickListener2 implements View.OnClickListener {
    private final int position;
    private final int index;
    final FriendCircleAdapter adapter;

    TextCommentClickListener2(FriendCircleAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().postSticky(new MyFriendEvent(position, index));
    }
}
