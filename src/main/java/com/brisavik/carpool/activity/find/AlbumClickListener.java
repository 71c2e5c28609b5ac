/*
 * Click handler bound to one circle row: a tap asks the activity to show its delete dialog for
 * that row's album id and list position.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.FriendsCircleJson;

/**
 *
 * 相册点击事件
 *
 */
class AlbumClickListener implements View.OnClickListener {
    final FindFriendActivity.CircleAdapter adapter;
    private final FriendsCircleJson.FriendsCircle circle;
    private final int position;

    AlbumClickListener(FindFriendActivity.CircleAdapter circleAdapter, FriendsCircleJson.FriendsCircle circle, int position) {
        this.adapter = circleAdapter;
        this.circle = circle;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both values are fixed when the adapter builds this listener, so the position must still
        // match the row when the tap happens.
        adapter.activity.showDeleteDialog(circle.user_album_id, position);

    }
}
