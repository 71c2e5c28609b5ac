/*
 * Click handler for a voice comment's play icon: it reads the comment index from the clicked
 * view's tag, takes that comment's content from the post, and posts a SoundEvent with it and the
 * icon on the default EventBus.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.SoundEvent;

import de.greenrobot.event.EventBus;

class VoicePlayClickListener2 implements View.OnClickListener {
    private final FriendCircleItem item;
    private final ImageView imageView;
    final FriendCircleAdapter adapter;

    VoicePlayClickListener2(FriendCircleAdapter adapter, FriendCircleItem item, ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index into the post's comment list, set on the icon before
        // the listener is attached.
        int index = (Integer) v.getTag();
        EventBus.getDefault().post(new SoundEvent(item.getElist().get(index).getContent(),imageView));
    }
}
