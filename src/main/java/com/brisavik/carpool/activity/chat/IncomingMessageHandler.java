/*
 * Main-thread handler for incoming chat messages, sent as what == 1 with a MessageItem in obj,
 * which are appended through addMessage only when they belong to the open session; other what
 * values are ignored.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brisavik.carpool.domain.MessageItem;

class IncomingMessageHandler extends Handler {
    final ChatActivity activity;

    IncomingMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Any other object type is logged and dropped.
                if (msg.obj instanceof MessageItem) {
                    MessageItem msgItem = (MessageItem) msg.obj;
                    // Both branches add the item only when its session_id equals the activity's;
                    // the item's session_id must not be null, since equals is called on it.
                    if (msgItem.chat_type == MessageItem.ChatType.GroupChat && msgItem.session_id.equals(activity.session_id)) {
                        activity.addMessage(msgItem);
                    } else if (msgItem.session_id.equals(activity.session_id)) {
                        activity.addMessage(msgItem);
                    }

                } else {
                    Log.e("ChatActivity", "----->>>>>>handler收到消息格式不正确");
                }
                break;

            default:
                break;
        }
    }
}
