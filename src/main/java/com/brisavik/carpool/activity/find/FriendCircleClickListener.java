/*
 * Opens the profile of a post's author. Posts by the current user open their own album page
 * through MyPhotoActivity; any other author goes to the shared detail screen through goToDetail.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.MyPhotoActivity;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;

class FriendCircleClickListener implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    FriendCircleClickListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, Integer position, Object values) {
        FriendCircleItem item = photoDetails.list.get(position);
        // The two user ids are compared as strings with equals, so the author's id on the item
        // must not be null.
        if (item.getUser_id().equals(photoDetails.mApplication.getUserId_2())) {
            Intent intent = new Intent(photoDetails.mContext, MyPhotoActivity.class);
            intent.putExtra("user_id", photoDetails.mApplication.getUserId_2());
            intent.putExtra("nickname", photoDetails.mApplication.getNickname());
            // The background path and come_on come from stored preferences, while the nickname,
            // user id and avatar path come from the application object.
            intent.putExtra("bg_path", photoDetails.mApplication.getShareValue("bg_path"));
            intent.putExtra("come_on", photoDetails.mApplication.getShareValue("come_on"));
            intent.putExtra("userpath", photoDetails.mApplication.getUserPath());
            intent.putExtra("passenger", "00");
            photoDetails.startActivity(intent);
        } else {
            // The post's come_no and the author's user id select the detail screen to open.
            photoDetails.mApplication.goToDetail(photoDetails.mContext, item.getCome_no(), item.getUser_id());
        }
    }
}
