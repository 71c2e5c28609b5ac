/*
 * Marks the room as DISBAND and posts it on the default EventBus as event 15, together with the
 * friend id, room name and club flag.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

class DisbandRunnable implements Runnable
{
    final DisbandDialogListener owner;
    
    DisbandRunnable(DisbandDialogListener disbanddialoglistener)
    {
        super();
        owner = disbanddialoglistener;
    }

	@Override
	public void run()
	{
		owner.owner.roomItem.setType("DISBAND");
		EventBus.getDefault().post(new IMEvent(15,owner.owner.roomItem, owner.owner.friend_id, owner.owner.roomItem.getRoomName(), owner.owner.roomItem.getISCLUB()));
		owner.owner.flag = 98;
		owner.owner.dialog.dismiss();
		// The result must be set before finish so that the calling activity receives flag 98.
		owner.owner.setResult(owner.owner.flag);
		owner.owner.finish();
	}
}
