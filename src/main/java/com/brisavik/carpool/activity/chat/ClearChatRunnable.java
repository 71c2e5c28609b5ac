/*
 * Delayed step posted by ClearChatClickListener: shows the success toast and dismisses the loading
 * dialog that the listener opened.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

class ClearChatRunnable implements Runnable {
	final ClearChatClickListener parent;

	ClearChatRunnable(ClearChatClickListener clearChatClickListener) {
		this.parent = clearChatClickListener;
	}

	@Override
	public void run() {
		BaseHelper.shortToast(parent.activity.mContext, parent.activity.getString(R.string.chat_success_str));
		parent.activity.dialog.dismiss();
	}
}
