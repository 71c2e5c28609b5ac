/*
 * Handles a tap on one of the first nine pictures of a feed row that has more than nine pictures.
 * It posts an ImageEvent with the picture index and row position to the default EventBus.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.util.ImageEvent;

import de.greenrobot.event.EventBus;

class FirstNinePicClickListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
        private final int picIndex;
        private final int itemPosition;

        FirstNinePicClickListener(final MyFriendAdapter adapter, final int picIndex, final int itemPosition) {
            this.adapter = adapter;
            this.picIndex = picIndex;
            this.itemPosition = itemPosition;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new ImageEvent(picIndex, itemPosition));
        }
    }
