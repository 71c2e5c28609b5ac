/*
 * Opens GroupChatActivity to add members to the current room. Type 2, the friend id and the
 * serialized room item go as extras, and request code 1 sends the reply back to the settings
 * activity's result handling.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlusClickListener implements View.OnClickListener
{
    final GroupChatSettingActivity.GroupMemberAdapter owner;
    
    PlusClickListener(GroupChatSettingActivity.GroupMemberAdapter groupmemberadapter)
    {
        super();
        owner = groupmemberadapter;
    }
	@Override
	public void onClick(View v)
	{
		// Logs -1 when the current user's id does not appear in the room's user ids.
		System.out.println("点击了加号========="
				+ owner.activity.roomItem.getUserId().indexOf(
						owner.activity.mApplication.getUserId_2()));
		Intent mintent = new Intent(owner.context, GroupChatActivity.class);
		mintent.putExtra("type", 2);
		mintent.putExtra("friend_id", owner.activity.friend_id);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ChatRoomItem", owner.activity.roomItem);
		mintent.putExtras(bundle);
		owner.activity.startActivityForResult(mintent, 1);
	}

}
