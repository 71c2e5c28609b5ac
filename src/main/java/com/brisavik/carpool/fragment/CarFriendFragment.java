package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ContextMenu;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.engine.FriendListAdapter;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CarFriendFragment extends Fragment  implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private EditText searchEdit;
	private MyListView listView;
	FriendListAdapter adapter;
	private ProgressDialog progressDialog;
	Context context;
	CarApplication app;

	public static CarFriendFragment newInstance() {
		return new CarFriendFragment();
	}

	private void initView(View view) {
		context = getActivity();
		app = CarApplication.getInstance();
		adapter = new FriendListAdapter(context, "car_friend");
		progressDialog = BaseHelper.showSpinnerProgress(context);
		searchEdit = (EditText) view.findViewById(R.id.et_search);
		listView = (MyListView) view.findViewById(R.id.lv_friend);
	}

	private void loadFriends() {
		new CarFriendLoadTask(this).execute();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 2) {
			int index = data.getIntExtra("position", -1);
			FriendItem friend = (FriendItem) adapter.getItem(index);
			app.getContentResolver().delete(MessageProvider.smsUri, "myaccount = ?  AND session_id = ?", new String[] { app.getCurrentUserId(), friend.user_id });
			loadFriends();

			if ("".equals(friend.num) || "0".equals(friend.num) || friend.num == null) {
				return;
			}

			String[] smsProjection = new String[] { "session_id", "chat_type", "time", "sum(unread) as unread_num" };
			Cursor cursor = app.getContentResolver().query(MessageProvider.sessionsUri, smsProjection, "myaccount = ?", new String[] { app.getCurrentUserId() }, null);
			int unreadNum = 0;
			int convertedUnreadNum = 0;
			ContactDao dao = new ContactDao(context);
			// unread counts of ordinary single chats and of all other sessions are summed separately
			while (cursor.moveToNext()) {
				int unread = cursor.getInt(cursor.getColumnIndex("unread_num"));
				String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
				if (!sessionId.equals(app.getShareValue("auser_id")) && cursor.getInt(cursor.getColumnIndex("chat_type")) == 0 && !dao.hasType(sessionId, "01")) {
					unreadNum += unread;
				} else {
					convertedUnreadNum += unread;
				}
			}

			cursor.close();
			EventBus.getDefault().post(new IMEvent(9, convertedUnreadNum, unreadNum));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_friend, container, false);
		initView(view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		EventBus.getDefault().register(this, "onGetMessage", MessageItem.class);
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this, MessageItem.class);
		super.onDestroy();
	}

	public void onGetMessage(MessageItem msg) {
		loadFriends();
		System.out.println("====>>>>>>刷新会话列表");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendItem item = (FriendItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("friend_id", item.user_id);
		intent.putExtra("chat_type", item.chat_type);
		intent.putExtra("chat_name", item.nickname);
		intent.putExtra("phone_num", item.phone);
		intent.putExtra("type", item.type);
		intent.putExtra("path",item.path);
		intent.putExtra("come_no",item.come_no);

		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ContextMenu.class);
		intent.putExtra("position", position);
		startActivityForResult(intent, 1);
		return true;
	}

	ArrayList<FriendItem> friends = new ArrayList<FriendItem>();

	@Override
	public void onStart() {
		loadFriends();
		super.onStart();
	}
}
