/*
 * Click handler for the thumbnails of a post with more than nine pictures; it posts an ImageEvent
 * with the picture index and list position on the default EventBus for whichever subscriber
 * handles it.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.util.ImageEvent;

import de.greenrobot.event.EventBus;

class FirstNineImageClickListener implements View.OnClickListener {
    private final int picIndex;
    private final int position;
    final FriendCircleAdapter adapter;

    FirstNineImageClickListener(FriendCircleAdapter adapter,int picIndex,int position) {
        this.adapter = adapter;
        this.picIndex = picIndex;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ImageEvent(picIndex, position));
    }
}
