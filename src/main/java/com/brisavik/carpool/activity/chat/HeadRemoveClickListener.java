/*
 * Handles a tap on one member head in the group member grid. In minus mode it marks that member
 * for removal and drops it from the grid; otherwise it only logs.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class HeadRemoveClickListener implements View.OnClickListener
{
    final GroupChatSettingActivity.GroupMemberAdapter owner;
    
	private final int position;

	HeadRemoveClickListener(GroupChatSettingActivity.GroupMemberAdapter groupmemberadapter, int position)
	{
	    super();
	    owner = groupmemberadapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if ("minus".equals(owner.mode) && position > 0)
		{
			// The id is copied to delList before the removals, since afterwards ids.get(position)
			// would return the next member. headPaths and ids lose the same index so that they
			// stay aligned.
			owner.activity.delList.add(owner.activity.ids.get(position));
			owner.headPaths.remove(position);
			owner.activity.ids.remove(position);

			System.out.println("点击了删除用户========="
					+ owner.activity.roomItem.getHeadPath().size());
			owner.notifyDataSetChanged();
		} else
		{
			System.out.println("点击了用户头像=========");
		}

	}
}
