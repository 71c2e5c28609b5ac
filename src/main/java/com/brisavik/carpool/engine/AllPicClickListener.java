/*
 * Handles a tap on one picture in a feed row that shows between two and nine pictures. It posts an
 * ImageEvent carrying the picture's index and the row's position to the default EventBus, so any
 * subscriber can open that picture.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.util.ImageEvent;

import de.greenrobot.event.EventBus;

class AllPicClickListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
        private final int picIndex;
        private final int itemPosition;

        AllPicClickListener(final MyFriendAdapter adapter, final int picIndex, final int itemPosition) {
            this.adapter = adapter;
            this.picIndex = picIndex;
            this.itemPosition = itemPosition;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new ImageEvent(picIndex, itemPosition));
        }
    }
