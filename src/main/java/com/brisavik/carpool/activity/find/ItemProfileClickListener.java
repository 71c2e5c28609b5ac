/*
 * Opens a profile when the author area of a feed row is tapped. If the post's author id equals the
 * current user's id, MyPhotoActivity starts with the user's own id, nickname, saved share values
 * and path. Otherwise the author is looked up in the local contact store and the application's
 * goToDetail opens their detail page.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.MyPhotoActivity;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;

import java.util.ArrayList;

class ItemProfileClickListener implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;
    private final ArrayList circleItems;

    ItemProfileClickListener(FindfirendActivity01 findfirendactivity01, ArrayList arraylist) {
        activity = findfirendactivity01;
        circleItems = arraylist;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        FriendCircleItem friendcircleitem = (FriendCircleItem) circleItems.get(integer.intValue());
        // showView is cleared on every tap, before either branch runs.
        activity.showView = false;
        if (friendcircleitem.getUser_id().equals(activity.mApplication.getUserId_2())) {
            Intent intent = new Intent(activity.mContext, MyPhotoActivity.class);
            intent.putExtra("user_id", activity.mApplication.getUserId_2());
            intent.putExtra("nickname", activity.mApplication.getNickname());
            intent.putExtra("bg_path", activity.mApplication.getShareValue("bg_path"));
            intent.putExtra("come_on", activity.mApplication.getShareValue("come_on"));
            intent.putExtra("userpath", activity.mApplication.getUserPath());
            intent.putExtra("passenger", "00");
            activity.startActivity(intent);
        } else {
            ContactDao contactdao = new ContactDao(activity.mContext);
            // Every author other than the current user must exist in ContactDao, because come_no
            // and user_id are read straight from the result.
            ContactItem contactitem = contactdao.getContactById(friendcircleitem.getUser_id());
            activity.mApplication.goToDetail(activity.mContext, contactitem.come_no, contactitem.user_id);
        }
    }
}
