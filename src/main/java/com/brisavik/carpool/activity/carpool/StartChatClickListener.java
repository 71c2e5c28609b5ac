/*
 * Opens ChatActivity from StartActivity for the user held in the activity's startItem, passing its
 * nickname as the chat_name extra and its user_id as friend_id.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ChatActivity;

class StartChatClickListener implements android.view.View.OnClickListener {
    final StartActivity activity;

    StartChatClickListener(StartActivity startActivity) {
        super();
        activity = startActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(((StartActivity) (activity)).mContext, ChatActivity.class);
        // startItem is read at click time, so the chat goes to whichever item StartResponseHandler
        // last stored.
        intent.putExtra("chat_name", activity.startItem.nickname);
        intent.putExtra("friend_id", activity.startItem.user_id);
        activity.startActivity(intent);
    }
}
