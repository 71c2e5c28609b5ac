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
import android.widget.TextView;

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

/**
 * 聊天好友列表
 */
public class ChatFriendFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private MyListView friendList;
	private EditText searchBox;
	FriendListAdapter adapter;
	ArrayList<FriendItem> friends;
	Context context;
	CarApplication app;
	private ProgressDialog progressDialog;

	public static ChatFriendFragment newInstance() {
		return new ChatFriendFragment();
	}
	
	private void initViews(View inflater) {
		context = getActivity();
		app = CarApplication.getInstance();
		adapter = new FriendListAdapter(context, "friend");
		progressDialog = BaseHelper.showSpinnerProgress(context);

		searchBox = (EditText) inflater.findViewById(R.id.et_search);

		friendList = (MyListView) inflater.findViewById(R.id.lv_friend);
	}
	
	private void loadFriends() {
		new LoadChatListTask(this).execute();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one onItemLongClick uses to open ContextMenu; result code 2 means
		// the user chose to delete this session's records.
		if (requestCode == 1) {
			if (resultCode == 2) { // 删除会话记录

				// The position is the one onItemLongClick put into the intent. It is -1 if the
				// extra is missing.
				int position = data.getIntExtra("position", -1);
				FriendItem item = (FriendItem) adapter.getItem(position);

				// Deletes every stored message of this session for the logged-in account. Both
				// values go in as bound selection arguments.
				app.getContentResolver()
						.delete(MessageProvider.smsUri,
								"myaccount = ? " + " AND session_id = ?",
								new String[] { app.getUserId_2(), item.user_id });
				// Reloads at once so the deleted session leaves the list, even when the badge
				// recount below is skipped.
				loadFriends();

				// A session with no unread count (empty, "0" or null) cannot change the badge
				// totals, so the recount stops here.
				if (("".equals(item.num) || "0".equals(item.num))
						|| item.num == null) {
					return;
				}
				String[] projection = { "session_id", "chat_type", "time",
						"sum(unread) as unread_num" };
				// Sums unread messages over the current account's sessions to rebuild both badge
				// totals from scratch.
				Cursor c = app.getContentResolver().query(
						MessageProvider.sessionsUri, projection,
						"myaccount = '" + app.getUserId_2() + "'", null, null);

				int phoneNum = 0;
				int chatNum = 0;
				ContactDao dao2 = new ContactDao(context);

				// A row counts toward phoneNum only when all three hold: its session is not the
				// "auser_id" one, chat_type is 0, and there is no contact of type "01". Every other
				// row counts toward chatNum.
				while (c.moveToNext()) {
					int unread = c.getInt(c.getColumnIndex("unread_num"));
					String session_id = c.getString(c.getColumnIndex("session_id"));
					if (!session_id.equals(app.getShareValue("auser_id"))
							&& c.getInt(c.getColumnIndex("chat_type")) == 0
							&& !dao2.hasType(session_id, "01")) {
						phoneNum += unread;
					} else {
						chatNum += unread;
					}
				}
				c.close();
				// Event code 9 carries the chat total first, then the phone total.
				EventBus.getDefault().post( new IMEvent(9, chatNum, phoneNum));
			} 
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friends = new ArrayList<FriendItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_friend, container, false);
		// Must run first, because it assigns friendList and adapter, which the lines below use.
		initViews(view);

		View footerView = inflater.inflate(R.layout.fragment_contact_two, null, true);
		((TextView) footerView.findViewById(R.id.catalog01)).setVisibility(View.GONE);
		friendList.addFooterView(footerView);
		friendList.setAdapter(adapter);					
		friendList.setOnItemClickListener(this);
		friendList.setOnItemLongClickListener(this);
		
		// Routes MessageItem events to onGetMessage. The matching unregister is in onDestroy.
		EventBus.getDefault().register(this,"onGetMessage",MessageItem.class);
		return view;
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this,MessageItem.class);
		super.onDestroy();
	}

	/**
	 * Each incoming message reloads the whole session list.
	 */
	public void onGetMessage(MessageItem msgItem) {
		loadFriends();
		System.out.println("====>>>>>>刷新会话列表");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 会话列表点击监听
		FriendItem friend = (FriendItem) parent.getItemAtPosition(position);

		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("friend_id", friend.user_id);
		intent.putExtra("chat_type", friend.chat_type);
		intent.putExtra("room_info", friend.roomInfo);
		intent.putExtra("chat_name", friend.nickname);
		intent.putExtra("phone_num", friend.phone);
		intent.putExtra("type", friend.type);
		intent.putExtra("path", friend.path);
		intent.putExtra("come_no", friend.come_no);
		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 弹出删除记录菜单
		startActivityForResult(new Intent(context, ContextMenu.class).putExtra("position", position), 1);
		return true;
	}

	@Override
	public void onStart() {
		// Reloads every time the fragment starts, so returning from a chat shows current sessions.
		loadFriends();
		super.onStart();
	}
	

}
