/*
 * Runnable that calls readPhoneContacts on the LoginActivity held by the given
 * ContactListResponseHandler; that handler starts it on a new Thread after saving the friend list.
 */
package com.brisavik.carpool.activity.user;

/**
 * @Title: ContactSyncRunnable.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 联系人同步
 */
class ContactSyncRunnable implements Runnable {

	final ContactListResponseHandler handler;

	ContactSyncRunnable(ContactListResponseHandler handler){
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.readPhoneContacts();
	}

}
