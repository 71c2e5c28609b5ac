/*
 * Switches the member adapter into minus mode and redraws it, after which HeadRemoveClickListener
 * removes tapped members other than position 0.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class MinusClickListener implements View.OnClickListener
{

	final GroupChatSettingActivity.GroupMemberAdapter owner;
	
	MinusClickListener(GroupChatSettingActivity.GroupMemberAdapter groupmemberadapter)
	{
	    super();
	    owner = groupmemberadapter;
	}

	@Override
	public void onClick(View v)
	{
		owner.mode = "minus";
		owner.notifyDataSetChanged();
	}

}
