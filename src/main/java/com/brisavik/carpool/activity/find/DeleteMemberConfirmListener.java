/*
 * Runs when the user confirms deleting a member: it shows the activity's loading dialog. One
 * second later it runs a DeleteMemberRunnable with the same member and position, which calls
 * deleteMembers and closes that dialog.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;
import android.os.Handler;

import com.brisavik.carpool.domain.ClubPeople;

class DeleteMemberConfirmListener   implements DialogInterface.OnClickListener{
	
	final DeleteMemberClickListener parent;
	private final ClubPeople member;
	private final int position;
    DeleteMemberConfirmListener(
            DeleteMemberClickListener deletememberclicklistener,
            ClubPeople club_people, int i) {
        this.parent = deletememberclicklistener;
        this.member = club_people;
        this.position = i;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.activity.dialog.showLoading();
		Handler handler = new Handler();
		handler.postDelayed(new DeleteMemberRunnable(this, member, position), 1 * 1000);// 1秒后删除成员
	}

}
