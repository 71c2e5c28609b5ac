/*
 * Click handler that starts MyInforActivity from the activity's context, with no extras attached.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.MyInforActivity;

/**
 *
 * 点击个人信息
 *
 */
class OpenProfileListener implements View.OnClickListener {
    final FindFriendActivity.CircleAdapter adapter;
    OpenProfileListener(FindFriendActivity.CircleAdapter circleAdapter) {
        this.adapter = circleAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(((FindFriendActivity)adapter.activity).mContext, MyInforActivity.class);
        adapter.activity.startActivity(mIntent);
    }
}
