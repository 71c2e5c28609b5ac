/*
 * Toggles the contact's blacklist state from the popup menu, taking the current state from the
 * label text of tv_black.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class BlacklistClickListener implements View.OnClickListener
{
    final ContactDetailActivity owner;
    
    BlacklistClickListener(ContactDetailActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onClick(View v)
	{
		owner.mWindow.dismiss();
		if(owner.tv_black.getText().toString().equals("删除黑名单")){
			// The label flips at once, without waiting for the reply to this request.
			owner.updateRelationType("http://api.service.example/Carpool/appFriend/updateRelationType.do", true);
			owner.tv_black.setText("加入黑名单");
		}else{
			owner.updateRelationType("http://api.service.example/Carpool/appFriend/updateRelationType.do", false);
			owner.tv_black.setText("删除黑名单");
		}
	}
}
