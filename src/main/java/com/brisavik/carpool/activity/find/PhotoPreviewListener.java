/*
 * Opens the image preview for one circle entry, passing every photo path of that entry to
 * ImageProviewActivity in a single bundle.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.brisavik.carpool.domain.FriendsCircleJson;

import java.util.ArrayList;

/**
 *
 * ImageView 点击事件
 *
 */
class PhotoPreviewListener implements View.OnClickListener {
    final FindFriendActivity.CircleAdapter adapter;
    private final FriendsCircleJson.FriendsCircle circle;

    PhotoPreviewListener(FindFriendActivity.CircleAdapter circleAdapter, FriendsCircleJson.FriendsCircle circle) {
        this.adapter = circleAdapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        // Paths keep the order of circle.list. A post with 3 photos gives a 3-item list in that
        // order, and a post with none gives an empty list.
        ArrayList<String> list = new ArrayList<>();
        for (FriendsCircleJson.FriendsCircle.FriendsPhoto bean : circle.list) {
            list.add(bean.path);
        }
        Intent mIntent = new Intent(((FindFriendActivity)adapter.activity).mContext,
                ImageProviewActivity.class);
        Bundle mBundle = new Bundle();
        // The preview screen receives -1 under "come_no" and the path list under "key", so it must
        // read these same names.
        mBundle.putInt("come_no", -1);
        mBundle.putStringArrayList("key", list);
        mIntent.putExtras(mBundle);
        adapter.activity.startActivity(mIntent);
    }
}
