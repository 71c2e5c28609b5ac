/*
 * Dialog click handler that adds one contact to a club: it first records the contact's user id on
 * the owning activity, then asks that activity to add the member to its clubId.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.ContactItem;

class AddPersonClickListener implements
		DialogInterface.OnClickListener {
	private final ContactItem contact;
	final AddPeopleActivity activity;

	AddPersonClickListener(AddPeopleActivity addpeopleactivity,
			ContactItem contactitem) {
		activity = addpeopleactivity;
		contact = contactitem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.user_id.add(contact.user_id);
		activity.addMember(activity.clubId, contact.user_id, contact);

	}
}
