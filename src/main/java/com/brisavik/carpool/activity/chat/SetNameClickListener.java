/*
 * Closes the contact popup and opens SetNameActivity with the contact's nickname and user id. It
 * is started for a result with request code 1, so the reply comes back to ContactDetailActivity.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.view.View;

class SetNameClickListener implements View.OnClickListener
{
    final ContactDetailActivity owner;
    
	SetNameClickListener(ContactDetailActivity activity)
	{
	    super();
	    owner = activity;
	}

	@Override
	public void onClick(View v)
	{
		owner.mWindow.dismiss();
		Intent intent = new Intent(owner.mContext, SetNameActivity.class);
		intent.putExtra("name", owner.contact.nickname);
		intent.putExtra("friend_id", owner.contact.user_id);
		owner.startActivityForResult(intent, 1);
	}
}
