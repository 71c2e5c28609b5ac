/*
 * Builds ChatFriendFragment's conversation list off the main thread. doInBackground calls
 * loadSessions, which reads the current account's session rows from MessageProvider, resolves each
 * one through ContactDao as a single or group chat, and fills the task's own friends list.
 * onPostExecute calls showResult, which hands that list to the fragment and its adapter. The
 * user's own entry always comes first, then pinned sessions in cursor order, then the rest.
 */
package com.brisavik.carpool.fragment;

import android.database.Cursor;
import android.os.AsyncTask;

import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.GroupRelation;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.DateUtil;

import java.util.ArrayList;

class LoadChatListTask extends AsyncTask<Void, Void, Void> {
	final ChatFriendFragment fragment;
	ContactDao contactDao;
	
	/**
	 * Filled only in the background; the fragment's list is swapped for it in showResult, on the
	 * main thread, so the fragment never sees a half-built list.
	 */
	ArrayList<FriendItem> friends = new ArrayList<FriendItem>();

	LoadChatListTask(ChatFriendFragment fragment) {
		super();
		this.fragment = fragment;
		contactDao = new ContactDao(fragment.getActivity());
	}

	protected Void loadSessions(Void... params) {

		// 将自己的信息填入到item里
		FriendItem myself = new FriendItem();
		myself.user_id = fragment.app.getShareValue("auser_id");
		myself.nickname = fragment.app.getShareValue("aname");
		myself.come_no = fragment.app.getShareValue("acome_no");
		myself.phone = fragment.app.getShareValue("aphone");
		myself.path = fragment.app.getShareValue("apath");
		myself.chat_type = "single_chat";

		// 需要从会话中获取的字段
		String[] cols = { "session_id", "chat_type", "chat_content", "type",
				"content_type", "time", "sum(unread) as unread_num" };
		Cursor cursor = fragment.context.getContentResolver().query(
				MessageProvider.sessionsUri, cols,
				"myaccount = '" + fragment.app.getUserId_2() + "'", null, null);

		// p counts the pinned items inserted so far, and each pinned item goes in at index p; this
		// keeps pinned rows in cursor order ahead of unpinned ones, e.g. rows A, B pinned, C
		// pinned give B, C, A.
		int p = 0;
		while (cursor.moveToNext()) {
			int chat_type = cursor.getInt(cursor.getColumnIndex("chat_type"));
			String sessionId = cursor.getString(cursor
					.getColumnIndex("session_id"));
			String chat_content = cursor.getString(cursor
					.getColumnIndex("chat_content"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String content_type = cursor.getString(cursor
					.getColumnIndex("content_type"));
			int unread_num = cursor.getInt(cursor.getColumnIndex("unread_num"));
			// A session keyed by the user's own id fills the myself entry instead of adding a new
			// row.
			if (sessionId.equals(fragment.app.getShareValue("auser_id"))) {
				myself.chat_content = chat_content;
				myself.num = unread_num + "";
				myself.create_time = DateUtil.getTimeDisplay(Long
						.parseLong(time));
			} else {
				FriendItem item = new FriendItem();
				ContactItem contactItem = contactDao.getContactById(sessionId);
				GroupRelation groupItem = contactDao
						.getGroupRelationById(sessionId);
				// A session becomes a single chat only when a contact of type "01" exists and
				// chat_type is 0, and a group chat only when a group relation exists and chat_type
				// is 1; any other session is dropped.
				item.user_id = sessionId;

				// 如果是单聊,chat_type==0
				if (contactItem != null
						&& chat_type == 0
						&& contactItem.type.equals("01")
						&& !contactItem.type.equals("99")) {
					item.path = contactItem.path;
					item.nickname = contactItem.nickname;
					item.chat_type = "single_chat";
					System.out.println("===>>>>." + "这是单聊"+item.nickname);
					item.chat_content = chat_content;
					item.content_type = type;
					item.type = contactItem.type;
					item.num = unread_num + "";
					item.create_time = DateUtil.getTimeDisplay(Long
							.parseLong(time));
					item.verifyfriend = contactItem.getVerifyfriend();
					item.car_logo = contactItem.getCar_logo();
					item.car_type = contactItem.getCar_type();
					item.come_no = contactItem.getCome_no();
					item.idiograph = contactItem.getIdiograph();
					item.sex = contactItem.getSex();
					item.bgpath = contactItem.getBgpath();
					item.phone = contactItem.getPhone();
					item.isPublic = contactItem.getIsPublic();
					item.isTop = contactItem.getIsTop();
					// content_type must exactly name a MessageItem.Type constant, or valueOf
					// throws IllegalArgumentException; time must likewise parse as a long.
					item.chatType = MessageItem.Type.valueOf(content_type);
					System.out.println("item.isTop ===" + item.isTop);
					if ("01".equals(item.isTop)) {
						friends.add(p, item);
						p++;
					} else{
						friends.add(item);
					}
				} else if (groupItem != null
						&& chat_type == 1) {
						
					// Group rows take roomInfo and isTop from the relation; contact-only fields
					// such as nickname and path stay unset.
					item.roomInfo = groupItem.getRoomInfo();
					System.out.println("===>>>>." + "这是群聊"+item.nickname);
					item.chat_type = "muc_chat";
					item.chat_content = chat_content;
					item.content_type = type;
					item.num = unread_num + "";
					item.create_time = DateUtil.getTimeDisplay(Long
							.parseLong(time));
					item.isTop = groupItem.getIsTop();
					item.chatType = MessageItem.Type.valueOf(content_type);
					System.out.println("item.isTop ===" + item.isTop);
					if ("01".equals(item.isTop)) {
						friends.add(p, item);
						p++;
					} else{
						friends.add(item);
					}
				} else {
					System.out.println("====>>>>>" + "会话不符合要求被过滤了"+contactItem);
				}
			}

		}
		cursor.close();
		// Added at index 0 after the loop so it sits ahead of the pinned block; if no session
		// matched the user's own id, only its profile fields are set.
		friends.add(0, myself);
		return null;
	}

	protected void showResult(Void result) {
		// clear empties the previous list object before the reference is swapped, so anything
		// still holding the old list sees it empty.
		fragment.friends.clear();
		fragment.friends = friends;
		fragment.adapter.setFriends(fragment.friends);
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadSessions(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}
	
	
}
