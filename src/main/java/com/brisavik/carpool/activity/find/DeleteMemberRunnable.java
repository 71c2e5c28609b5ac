/*
 * Performs the delayed member deletion: it asks MemberDetailActivity to delete the member's
 * user_id at the row position, then dismisses the activity's dialog. It reaches the activity
 * through the listener chain and the adapter.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.ClubPeople;

class DeleteMemberRunnable implements Runnable {
	
	final DeleteMemberConfirmListener parent;
	private final ClubPeople member;
	private final int position;
	DeleteMemberRunnable(DeleteMemberConfirmListener deletememberconfirmlistener, ClubPeople club_people,int i) {
		this.parent = deletememberconfirmlistener;
		this.member = club_people;
		this.position = i;
	}
	
	@Override
	public void run() {
		parent.parent.adapter.activity
		.deleteMembers(
				member.user_id,
				position);
		parent.parent.adapter.activity.dialog.dismiss();
	}
	
}
