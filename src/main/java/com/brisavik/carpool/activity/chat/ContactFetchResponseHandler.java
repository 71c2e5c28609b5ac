/*
 * Saves one contact fetched from the server: the body is parsed into a ContactItem, stamped with
 * the type given to the constructor, and saved through the activity's contactDB. A failure does
 * nothing and shows no message.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 抓取一个联系人的信息并保存
 */
class ContactFetchResponseHandler extends AsyncHttpResponseHandler {
	final ContactDetailActivity activity;
	/**
	 * This type overrides whatever type the parsed reply carried.
	 */
	private final String type;

	ContactFetchResponseHandler(ContactDetailActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String data = new String(responseBody);
		ContactItem contact =(ContactItem) GsonUtil.GsonToObject(data.toString(), ContactItem.class);

		contact.setType(this.type);
		activity.contactDB.saveContact(contact);
	}
}
