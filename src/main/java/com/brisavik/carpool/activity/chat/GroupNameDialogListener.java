/*
 * When the name dialog is confirmed, creates a group room. A fresh random UUID becomes the owner's
 * roomId, and event 12 carries the contacts picked in gcFragment, that id and the typed name on
 * the default EventBus before the screen closes.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.widget.EditText;

import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

class GroupNameDialogListener implements DialogInterface.OnClickListener
{
    final GroupChatActivity owner;
    
    private final EditText nameInput;

    GroupNameDialogListener(GroupChatActivity activity, EditText editText)
    {
        super();
        owner = activity;
        nameInput = editText;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String name = nameInput.getText().toString();
		List<SortModel> list = owner.gcFragment.getContactModels();
		owner.roomId = UUID.randomUUID().toString();
		EventBus.getDefault().post(new IMEvent(12, list, owner.roomId, name, false));
		owner.finish();
	}
}
