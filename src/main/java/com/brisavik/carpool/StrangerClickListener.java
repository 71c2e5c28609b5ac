/*
 * Handles a tap on one listed user by opening that user's detail screen through the parent
 * handler's activity.
 */
package com.brisavik.carpool;

import android.view.View;

import com.brisavik.carpool.domain.UserInfo;

class StrangerClickListener implements View.OnClickListener {



	final RecommendResponseHandler parent;

	private final UserInfo user;
	StrangerClickListener(RecommendResponseHandler parent,UserInfo user){
		this.parent=parent;
		this.user=user;
	}

	@Override
	public void onClick(View view) {
		// Uses the user captured at construction, so each listener opens only its own user.
		parent.activity.mApplication.goToDetail(parent.activity.mContext, user.come_no,user.user_id);//个人信息
		
	}
}
