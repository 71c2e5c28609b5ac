/*
 * When the dialog is confirmed, deletes every stored message of the current account for this
 * group. Two seconds later DeleteGroupRunnable shows a toast and closes the progress dialog.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.os.Handler;

import com.brisavik.carpool.smack.provider.MessageProvider;

/** 删除群聊天内容 */
class DeleteGroupDialogListener implements DialogInterface.OnClickListener
{
    final GroupChatSettingActivity owner;
    
    DeleteGroupDialogListener(GroupChatSettingActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 删除聊天记录
		owner.dialog.showProgress();
		owner.flag = 99;
		owner.mApplication.getContentResolver().delete(MessageProvider.smsUri,
				"myaccount = ?  AND session_id = ?", new String[]
					{ owner.mApplication.getUserId_2(), owner.gr.getGroup_id() });
		Handler handler = new Handler();
		// The delete above has already run synchronously, so the 2000 ms delay only keeps the
		// progress dialog on screen before the success toast.
		handler.postDelayed(new DeleteGroupRunnable(this), 2000);
	}
}
