/*
 * Responds to the comment button in a feed row of FindfirendActivity01. It toggles the activity's
 * comment input bar and hides the row's option panel. It then records the tapped post in the
 * activity's shared friendBean, user_album_id and sendPosition fields, and
 * EvaluationResponseHandler later reads friendBean when the comment reply arrives.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;

import java.util.ArrayList;

class CommentClickListener2 implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;
    private final ArrayList circleItems;

    CommentClickListener2(FindfirendActivity01 findfirendactivity01, ArrayList arraylist) {
        activity = findfirendactivity01;
        circleItems = arraylist;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        // toggle the comment input bar
        if (activity.ll_send_view.getVisibility() == View.GONE)
            activity.ll_send_view.setVisibility(View.VISIBLE);
        else
            activity.ll_send_view.setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.ll_comment_option)).setVisibility(View.GONE);
        // integer is the row index into circleItems and must be in range, or get throws
        // IndexOutOfBoundsException.
        activity.friendBean = (FriendCircleItem) circleItems.get(integer.intValue());
        activity.user_album_id = ((FriendCircleItem) circleItems.get(integer.intValue())).getAlbum_id();
        activity.et_content_text.setHint("");
        // The same index is kept on the activity so the later reply can find the row.
        activity.sendPosition = integer;
    }
}
