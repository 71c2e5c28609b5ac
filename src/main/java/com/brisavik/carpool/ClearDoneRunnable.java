/*
 * Finishes the chat-history deletion after the delay: it shows the success toast and hides the
 * loading dialog on the privacy screen, reaching both through the listener's activity.
 */
package com.brisavik.carpool;

import com.brisavik.carpool.util.BaseHelper;

class ClearDoneRunnable implements Runnable {

	
	final DeleteMessagesClickListener activity;
	ClearDoneRunnable(DeleteMessagesClickListener activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		
		BaseHelper.shortToast(activity.activity.mContext,activity.activity.getString(R.string.chat_success_str));
		activity.activity.dialog.dismiss();

	}
}
