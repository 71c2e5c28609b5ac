/*
 * Handles a tap on a text comment in a feed row. It posts a sticky MyFriendEvent with the row
 * position and the comment's index, so a subscriber that registers after the tap still receives
 * it.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.util.MyFriendEvent;

import de.greenrobot.event.EventBus;

class TextCommentClickListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
        private final int row;
        private final int commentIndex;

        TextCommentClickListener(final MyFriendAdapter adapter, final int row, final int commentIndex) {
            this.adapter = adapter;
            this.row = row;
            this.commentIndex = commentIndex;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().postSticky(new MyFriendEvent(row, commentIndex));
        }
    }
