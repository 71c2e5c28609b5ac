/*
 * When the dialog is confirmed, shows the progress dialog and after one second runs LeaveRunnable,
 * which announces the leave and closes the group settings screen.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.os.Handler;

class LeaveDialogListener implements DialogInterface.OnClickListener
{
    final GroupChatSettingActivity owner;
    
    LeaveDialogListener(GroupChatSettingActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.dialog.showProgress();
		Handler handler = new Handler();
		handler.postDelayed(new LeaveRunnable(this), 1000);
	}
}
