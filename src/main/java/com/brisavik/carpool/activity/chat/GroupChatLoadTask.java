/*
 * Builds the group chat list for GroupChatContactActivity off the UI thread. doInBackground reads
 * the current account's group sessions from the message provider and keeps those that have a
 * stored group relation, with pinned ones first. Groups that have no session are then appended
 * with empty content. onPostExecute gives the finished list to the activity's adapter on the UI
 * thread, so groupList is written only in the background step and read afterwards.
 */
package com.brisavik.carpool.activity.chat;

import android.database.Cursor;
import android.os.AsyncTask;

import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.GroupRelation;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

class GroupChatLoadTask extends AsyncTask<Void, Void, Void>
{
    final GroupChatContactActivity owner;
    
	/**
	 * Filled in loadGroupRelations and handed over whole in applyResult.
	 */
	ArrayList<FriendItem> groupList = new ArrayList<FriendItem>();

	GroupChatLoadTask(GroupChatContactActivity activity)
	{
	    super();
	    owner = activity;
	}

	protected Void loadGroupRelations(Void... params)
	{
	    List<GroupRelation> roomList = owner.contactDB.getTempGroupList();
		String[] sessionInfo = new String[]
			{ "session_id", "chat_type",
					"chat_content", "type", "time",
					"sum(unread) as unread_num" };
		// The selection keeps rows of the current account with chat_type 1; unread_num is read
		// from the sum(unread) alias.
		Cursor cursor = owner.mContext.getContentResolver().query(MessageProvider.sessionsUri,
				sessionInfo,
				"myaccount = '" + owner.mApplication.getUserId_2()
						+ "' AND chat_type=1",
				null, null);
		FriendItem item;
		// Ids of groups already added from sessions, so that the second loop does not add them
		// again.
		List<String> temps = new ArrayList<String>();
		int isTopCount = 0;
		while (cursor.moveToNext())
		{
			String session_id = cursor.getString(cursor
					.getColumnIndex("session_id"));
			String chat_content = cursor.getString(cursor
					.getColumnIndex("chat_content"));
			String content_type = cursor.getString(cursor
					.getColumnIndex("type"));
			String time = cursor.getString(cursor
					.getColumnIndex("time"));
			int unread_num = cursor.getInt(cursor
					.getColumnIndex("unread_num"));
			item = new FriendItem();
			GroupRelation gr = owner.contactDB.getGroupRelationById(session_id);
			item.user_id = session_id;
			if (gr != null)
			{
			    temps.add(session_id);
				item.roomInfo = gr.getRoomInfo();
				item.chat_type = "muc_chat";
				item.chat_content = chat_content;
				item.content_type = content_type;
				item.num = unread_num + "";
				// The time must be a numeric string; Long.parseLong throws on null or non-numeric
				// text.
				item.create_time = DateUtil.getTimeDisplay(Long.parseLong(time));
				item.isTop = gr.getIsTop();
				System.out.println("item.isTop ===" + item.isTop);
				// Pinned items are inserted at isTopCount, which keeps them ahead of unpinned ones
				// in cursor order. For example, rows A pinned, B, then C pinned give [A], then [A,
				// B], then [A, C, B].
				if("01".equals(item.isTop)){
					groupList.add(isTopCount, item);
					isTopCount++;
				}else{
					groupList.add(item);
				}
				
			}else{
			    System.out.println("====>>>>>会话不符合要求被过滤了" + gr);
			}
		}
		cursor.close();
		// Groups without a session go after all session items, with zero unread and empty content.
		// Their isTop is copied, but it does not move them forward.
		for(GroupRelation r:roomList){
		    String id = r.getGroup_id();
		    if(!temps.contains(id)){
		        item = new FriendItem();
		        item.user_id = r.getGroup_id();
		        item.roomInfo = r.getRoomInfo();
		        item.chat_type = "muc_chat";
		        item.chat_content = "";
		        item.content_type = "00";
		        item.num = "0";
		        item.create_time = "";
		        item.isTop = r.getIsTop();
                groupList.add(item);
		    }
		}
		return null;
	}

	protected void applyResult(Void result)
	{
		owner.friendList.clear();
		// The adapter is given groupList itself rather than the cleared old list.
		owner.friendList = groupList;
		owner.adapter.setFriends(owner.friendList);
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return loadGroupRelations(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		applyResult(result);
	}
}
