/*
 * Opens LookMapActivity when a location message is tapped, passing the item's latitude, longitude
 * and address as extras under those names. The adapter supplies only the context used to start it.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.map.LookMapActivity;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 点击查看地图
 */
class LookMapListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final MessageItem item;

	LookMapListener(ChatMessageAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, LookMapActivity.class);
		intent.putExtra("latitude", item.latitude);
		intent.putExtra("longitude", item.longitude);
		intent.putExtra("address", item.address);
		adapter.context.startActivity(intent);
	}
}
