/*
 * Plays a voice comment when its play icon is tapped. It reads the comment index from the tapped
 * view's tag and posts a SoundEvent with that comment's content and the icon to the default
 * EventBus.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.SoundEvent;

import de.greenrobot.event.EventBus;

class VoicePlayClickListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
        private final FriendCircleItem item;
        private final ImageView imageView;

        VoicePlayClickListener(final MyFriendAdapter adapter, final FriendCircleItem item, final ImageView imageView) {
            this.adapter = adapter;
            this.item = item;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // The tag must hold an Integer index into this item's comment list, as bindView sets
            // it. Any other tag fails the cast.
            int index = (Integer) v.getTag();
            EventBus.getDefault().post(new SoundEvent(
                    item.getElist().get(index).getContent(), imageView));
        }
    }
