/*
 * Marks the room as LEAVE and drops the first entry of paths and ids together. It then posts event
 * 15 on the default EventBus and returns flag 98 as the activity result before finishing.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

class LeaveRunnable implements Runnable
{
    final LeaveDialogListener owner;
    
    LeaveRunnable(LeaveDialogListener leavedialoglistener)
    {
        super();
        owner = leavedialoglistener;
    }

	@Override
	public void run()
	{
		owner.owner.roomItem.setType("LEAVE");
		owner.owner.paths.remove(0);
		owner.owner.ids.remove(0);
		EventBus.getDefault().post(new IMEvent(15, owner.owner.roomItem, owner.owner.friend_id, owner.owner.roomItem.getRoomName(), owner.owner.roomItem.getISCLUB()));
		owner.owner.flag = 98;
		owner.owner.dialog.dismiss();
		owner.owner.setResult(owner.owner.flag);
		owner.owner.finish();
	}
}
