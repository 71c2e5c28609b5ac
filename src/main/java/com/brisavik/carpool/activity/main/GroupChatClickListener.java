/*
 * Opens the group chat screen from a popup menu entry, always passing the integer extra "type" as
 * 1, then dismisses the popup so it does not remain on screen.
 */
package com.brisavik.carpool.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brisavik.carpool.activity.chat.GroupChatActivity;

class GroupChatClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final MainActivity activity;

	GroupChatClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, GroupChatActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		popupWindow.dismiss();
	}
}
