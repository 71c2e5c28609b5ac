/*
 * Toggles the praise state of a feed post. The row's option panel is hidden and the tapped post
 * becomes activity.friendBean. Its current praise value is flipped, then updatePraise is called
 * with the new value, album id, row view, nickname and index.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;

import java.util.ArrayList;

class PraiseClickListener implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;
    private final ArrayList circleItems;

    PraiseClickListener(FindfirendActivity01 findfirendactivity01, ArrayList arraylist) {
        activity = findfirendactivity01;
        circleItems = arraylist;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        ((LinearLayout) view.findViewById(R.id.ll_comment_option)).setVisibility(View.GONE);
        activity.friendBean = (FriendCircleItem) circleItems.get(integer.intValue());
        activity.praise = activity.friendBean.getIsPraise();
        // "01" becomes "02"; any other value, including null, becomes "01".
        if ("01".equals(activity.praise))
            activity.praise = "02";
        else
            activity.praise = "01";
        // tobeset is emptied before updatePraise so this request starts from an empty collection.
        activity.tobeset.clear();
        String s = ((FriendCircleItem) circleItems.get(integer.intValue())).getAlbum_id();
        activity.updatePraise(activity.praise, s, view, activity.mApplication.getNickname(), integer.intValue());
    }
}
