/*
 * Confirm handler that deletes every stored chat message for the current user from the message
 * content provider. It shows a loading dialog, and ClearDoneRunnable closes it two seconds later.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;
import android.os.Handler;

import com.brisavik.carpool.smack.provider.MessageProvider;

class DeleteMessagesClickListener implements DialogInterface.OnClickListener {

	final AccountPrivacyActivity activity;

	DeleteMessagesClickListener(AccountPrivacyActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {//删除当前用户的聊天记录
	
		activity.dialog.showLoading();
		
		// The delete runs synchronously on the calling thread, and the selection matches the
		// myaccount column against the current user id.
		activity.mApplication.getContentResolver().delete(MessageProvider.smsUri, "myaccount = ?  ", new String[] { activity.mApplication.getUserId_2() });
		   
		// The Handler binds to the current thread's looper, so the toast and dismiss run there
		// 2000 ms after the delete has already returned.
		new Handler().postDelayed(new ClearDoneRunnable(this), 2000);

	}
}
