/*
 * Opens the add-friend screen when its popup menu entry is tapped. It then dismisses the popup so
 * the menu does not stay over the host activity.
 */
package com.brisavik.carpool.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brisavik.carpool.activity.chat.AddFriendActivity;

class AddFriendClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final MainActivity activity;

	AddFriendClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, AddFriendActivity.class);
		activity.startActivity(intent);
		popupWindow.dismiss();
	}
}
