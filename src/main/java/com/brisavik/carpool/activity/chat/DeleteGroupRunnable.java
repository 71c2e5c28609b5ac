/*
 * Runs two seconds after the group history is deleted. It shows the success toast and dismisses
 * the settings screen's progress dialog, which it reaches through the listener's owner.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

class DeleteGroupRunnable implements Runnable
{
    final DeleteGroupDialogListener owner;
    
    DeleteGroupRunnable(DeleteGroupDialogListener deletegroupdialoglistener)
    {
        super();
        owner = deletegroupdialoglistener;
    }

	@Override
	public void run()
	{
		BaseHelper.shortToast(owner.owner.mContext,
				owner.owner.getString(R.string.chat_success_str));
		owner.owner.dialog.dismiss();
	}
}
