/*
 * Opens a one-to-one chat from an order row, passing the row's nickname, user id, phone, type,
 * avatar path and come_no as intent extras. If the row belongs to the current user, it shows a
 * toast instead.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.brisavik.carpool.util.BaseHelper;

class ChatClickListener implements View.OnClickListener {
    final OrderDetail.OrderDetailAdapter adapter;
    private final AllWayItem item;

    ChatClickListener(OrderDetail.OrderDetailAdapter adapter, AllWayItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row's user_id is compared with the application's getUserId_2() value to detect the
        // current user.
        if (item.user_id.equals(adapter.orderDetail.app.getUserId_2())) {
            BaseHelper.shortToast(adapter.orderDetail.activity, "暂不允许与自己聊天");
        } else {
            Intent intent = new Intent();
            intent.putExtra("chat_type", "single_chat");
            intent.setClass(adapter.orderDetail.activity, ChatActivity.class);
            intent.putExtra("chat_name", item.nickname);
            intent.putExtra("friend_id", item.user_id);
            intent.putExtra("phone_num", item.phone);
            intent.putExtra("type", item.type);
            intent.putExtra("path", item.path);
            intent.putExtra("come_no", item.come_no);
            // The fragment starts the chat, so the activity is launched from the order detail's
            // context.
            adapter.orderDetail.startActivity(intent);
        }
    }
}
