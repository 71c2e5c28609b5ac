/*
 * Closes the contact popup and starts the friend deletion request through the owner's
 * updateRelationType, passing the deletion url.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class DeleteFriendClickListener implements View.OnClickListener
{
    final ContactDetailActivity owner;
    
	DeleteFriendClickListener(ContactDetailActivity activity)
	{
	    super();
	    owner = activity;
	}

	@Override
	public void onClick(View v)
	{
		owner.mWindow.dismiss();
		owner.updateRelationType("http://api.service.example/Carpool/appFriend/deleteFriend.do", false);
	}
}
