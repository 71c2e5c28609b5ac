/*
 * Completes an accepted friendship once the server replies. Success is taken from the callback
 * alone, without reading the body. The handler stores the contact's type, adds the roster entry
 * for sessionId, and posts a locally built announcement message on EventBus as an IMEvent with
 * code 13. A failure does nothing.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.IMEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.UUID;

import org.apache.http.Header;

class FriendAcceptResponseHandler extends AsyncHttpResponseHandler {
	final ContactDetailActivity activity;
	private final String type;
	private final String sessionId;

	FriendAcceptResponseHandler(ContactDetailActivity activity, String type, String sessionId) {
		this.activity = activity;
		this.type = type;
		this.sessionId = sessionId;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A false return from updateContactType is treated as no matching row, so the contact is
		// created with the type instead.
		if (!activity.contactDB.updateContactType(type, sessionId)) {
			//没有联系人也创建联系人
			activity.updateAndSaveContactType(sessionId,type);
		}
		activity.addRosterEntry(sessionId);
		//添加好友成功消息
		MessageItem item = new MessageItem();
		item.chat_type = MessageItem.ChatType.Chat;
		item.session_id = sessionId;
		item.chat_content = "我们已经成为好友了！";
		// A fresh random UUID gives each announcement its own id, since the server never assigns
		// one.
		item.chats_id = UUID.randomUUID().toString();//本地产生的ID
		item.from_id = activity.mApplication.getUserId_2();
		item.content_type="99";
		item.setType(MessageItem.Type.FIRST);
		item.status = MessageItem.Status.SUCCESS;
		// create_time holds the formatted text from DateUtil, while time holds epoch milliseconds
		// read just after it.
		item.create_time = DateUtil.getFormat("").format(new Date());
		item.time = System.currentTimeMillis();
		EventBus.getDefault().post(new IMEvent(13, item));
	}
}
