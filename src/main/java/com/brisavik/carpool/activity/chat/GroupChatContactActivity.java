/*
 * Lists chats in a ListView and opens ChatActivity for the tapped entry. onCreate sets up an empty
 * adapter and list. GroupChatLoadTask, started from onStart, does the loading, so the entries are
 * reloaded each time the screen becomes visible again, e.g. after coming back from a chat.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.engine.FriendListAdapter;
import com.brisavik.carpool.util.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class GroupChatContactActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.lv_group_contact)
	private ListView lv_group_contact;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView title_back;

	FriendListAdapter adapter;

	/** 本地数据库对象 */
	ContactDao contactDB;

	ArrayList<FriendItem> friendList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_contact);

		tv_title.setText("选择群聊");

		friendList = new ArrayList<FriendItem>();
		adapter = new FriendListAdapter(mContext, "car_friend");
		contactDB = new ContactDao(mContext);

		lv_group_contact.setAdapter(adapter);
		lv_group_contact.setOnItemClickListener(this);
	}

	private void loadContacts() {
		new GroupChatLoadTask(GroupChatContactActivity.this)
				.execute();
	}

	/**
	 * Only the back icon is registered with this handler, so every call closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the item from the adapter view, so it matches what the list currently shows at
		// that position.
		FriendItem item = (FriendItem) parent.getItemAtPosition(position);

		// The item's chat type, room info, name, phone, type, path and come_no are each copied
		// into a separate extra.
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("friend_id", item.user_id);
		intent.putExtra("chat_type", item.chat_type);
		intent.putExtra("room_info", item.roomInfo);
		intent.putExtra("chat_name", item.nickname);
		intent.putExtra("phone_num", item.phone);
		intent.putExtra("type", item.type);
		intent.putExtra("path", item.path);
		intent.putExtra("come_no", item.come_no);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadContacts();
	}
}
