/*
 * Click handler for avatars in friend mode. It opens detail through the adapter's application
 * object only when the item's chat_type is single_chat, so taps on other chat types do nothing.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.domain.FriendItem;

class SingleChatClickListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	private final FriendItem item;
	
	SingleChatClickListener(FriendListAdapter adapter, FriendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if(item.chat_type.equals("single_chat")){
			// 查看详情
			adapter.app.goToDetail(adapter.context, item.come_no, item.user_id);
		}
	}
}
