/*
 * Routes a tap on a feed row's type area by the post's type code. "02" opens MyLeiFengCapActivity,
 * "04" opens WelfareDetailActivity and "03" opens CarContentActivity; the last two receive the
 * post's album id as an extra. Any other code does nothing.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brisavik.carpool.activity.me.MyLeiFengCapActivity;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;

import java.util.ArrayList;

class ItemTypeClickListener implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;
    private final ArrayList circleItems;

    ItemTypeClickListener(FindfirendActivity01 findfirendactivity01, ArrayList arraylist) {
        activity = findfirendactivity01;
        circleItems = arraylist;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        FriendCircleItem friendcircleitem = (FriendCircleItem) circleItems.get(integer.intValue());
        Log.e("", friendcircleitem.getType());
        // The codes are checked in the order 02, 04, 03, and each match returns, so at most one
        // activity starts per tap.
        if ("02".equals(friendcircleitem.getType())) {
            Intent intent1 = new Intent(activity, MyLeiFengCapActivity.class);
            activity.startActivity(intent1);
            return;
        }
        if ("04".equals(friendcircleitem.getType())) {
            Intent intent = new Intent(activity, WelfareDetailActivity.class);
            intent.putExtra("", friendcircleitem.getAlbum_id());
            activity.startActivity(intent);
            return;
        }
        if ("03".equals(friendcircleitem.getType())) {
            Intent intent2 = new Intent(activity, CarContentActivity.class);
            intent2.putExtra("", friendcircleitem.getAlbum_id());
            activity.startActivity(intent2);
        }
    }
}
