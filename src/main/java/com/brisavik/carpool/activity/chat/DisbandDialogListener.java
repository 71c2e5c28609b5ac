/*
 * When the dialog is confirmed, shows the progress dialog and after one second runs
 * DisbandRunnable, which announces the disband and closes the settings screen.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.os.Handler;

class DisbandDialogListener implements DialogInterface.OnClickListener {
    final GroupChatSettingActivity owner;
    
    DisbandDialogListener(GroupChatSettingActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.dialog.showProgress();
		Handler handler = new Handler();
		handler.postDelayed(new DisbandRunnable(this), 1000);
	}

}
