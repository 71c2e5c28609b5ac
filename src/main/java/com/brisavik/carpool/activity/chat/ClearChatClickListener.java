/*
 * Dialog-button handler on ChatSettingActivity that deletes the stored messages between the
 * current account and this contact. It shows a loading dialog and leaves ClearChatRunnable to
 * finish two seconds later.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.os.Handler;

import com.brisavik.carpool.smack.provider.MessageProvider;

class ClearChatClickListener implements DialogInterface.OnClickListener {
	final ChatSettingActivity activity;

	ClearChatClickListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.showLoading();
		activity.flag = 99;
		//清除本地数据库聊天消息数据
		activity.mApplication.getContentResolver().delete(MessageProvider.smsUri, "myaccount = ?  AND session_id = ?", 
				new String[] {activity.mApplication.getUserId_2(),activity.item.getUser_id()});
		
		// The Handler is bound to the thread running onClick, so the delayed runnable runs there,
		// and the loading dialog stays up for the full two seconds whatever the delete did.
		Handler handler = new Handler();
		handler.postDelayed(new ClearChatRunnable(this), 2000);
	}
}
