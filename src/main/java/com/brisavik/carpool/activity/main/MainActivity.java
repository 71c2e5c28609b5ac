package com.brisavik.carpool.activity.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.fragment.CarFriendFragment;
import com.brisavik.carpool.fragment.CarpoolFragment;
import com.brisavik.carpool.fragment.ChatFriendFragment;
import com.brisavik.carpool.fragment.ContactFragment;
import com.brisavik.carpool.fragment.FindFragment;
import com.brisavik.carpool.fragment.MeFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.IMEvent;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：消息、发现、拼车、联系人、我 五个标签页，标签上显示未读数；消息页分好友消息和陌生人消息两个列表
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static MainActivity instance;

	private static final String[] TAB_NAMES = { "消息", "发现", "拼车", "联系人", "我" };
	/** 每个标签的角标由哪些计数相加 */
	private static final String[][] TAB_KEYS = { { "chat_info" }, { "find_info" }, { "pass", "owner" },
			{ "contact_info", "phone_info" }, {} };

	public CarpoolFragment carFragment;
	public String phone_info = "0";
	public String contact_info = "0";

	private final Map<String, String> counts = new HashMap<String, String>();
	private final Fragment[] fragments = new Fragment[6];
	private final TextView[] tabs = new TextView[5];
	private final BadgeView[] badges = new BadgeView[5];
	private int current = -1;
	/** 选中的标签、列表按钮的文字颜色 */
	private static final int SELECTED = Color.rgb(0x2E, 0x7D, 0x32);
	/** 消息页显示的列表：0 好友消息，5 陌生人消息 */
	private int chatPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;

		String userId = mApplication.getUserId_2();
		for (String key : new String[] { "chat_info", "contact_info", "find_info" }) {
			String saved = mApplication.getShareValue(key + userId);
			counts.put(key, saved.length() == 0 ? "0" : saved);
		}
		contact_info = counts.get("contact_info");

		FindFragment findFragment = FindFragment.newInstance();
		findFragment.setUnreadNum(counts.get("find_info"));
		carFragment = CarpoolFragment.newInstance("0", "0", "00");
		fragments[0] = ChatFriendFragment.newInstance();
		fragments[1] = findFragment;
		fragments[2] = carFragment;
		fragments[3] = ContactFragment.newInstance();
		fragments[4] = MeFragment.newInstance();
		fragments[5] = CarFriendFragment.newInstance();

		LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_chat);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new TextView(this);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			badges[i] = new BadgeView(this, tabs[i]);
			updateBadge(i, null, null);
		}
		findViewById(R.id.iv_more).setOnClickListener(this);
		findViewById(R.id.iv_carapp_friend).setOnClickListener(this);
		findViewById(R.id.iv_drver_friend).setOnClickListener(this);
		selectTab("wei".equals(getIntent().getStringExtra("type")) ? 2 : 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("wei".equals(intent.getStringExtra("type"))) {
			selectTab(2);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_more) {
			View view = inflater.inflate(R.layout.pw_add_or_chat, null);
			PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			view.findViewById(R.id.ly_add).setOnClickListener(new AddFriendClickListener(this, popup));
			view.findViewById(R.id.ly_chat).setOnClickListener(new GroupChatClickListener(this, popup));
			popup.showAsDropDown(v);
		} else if (v.getId() == R.id.iv_carapp_friend || v.getId() == R.id.iv_drver_friend) {
			chatPage = v.getId() == R.id.iv_drver_friend ? 5 : 0;
			current = -1;
			selectTab(0);
		} else {
			selectTab((Integer) v.getTag());
		}
	}

	public void selectTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// 五个标签页一开始全部加入（推送要用到拼车页的角标），只显示选中的一页
			if (!fragments[i].isAdded()) {
				transaction.add(R.id.frame_add, fragments[i]);
			}
			if (i == (index == 0 ? chatPage : index)) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? SELECTED : Color.DKGRAY);
		}
		TextView friendsSwitch = (TextView) findViewById(R.id.iv_carapp_friend);
		TextView strangersSwitch = (TextView) findViewById(R.id.iv_drver_friend);
		((View) friendsSwitch.getParent()).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		friendsSwitch.setTextColor(chatPage == 0 ? SELECTED : Color.DKGRAY);
		strangersSwitch.setTextColor(chatPage == 5 ? SELECTED : Color.DKGRAY);
		transaction.commitAllowingStateLoss();
		current = index;
	}

	/**
	 * 更新标签 tab 的角标：key 为该标签下的一项计数（chat_info、find_info、pass、owner、contact_info、phone_info）
	 */
	public void updateBadge(int tab, String key, String count) {
		if (key != null) {
			counts.put(key, count);
		}
		if ("phone_info".equals(key)) {
			phone_info = count;
		} else if ("contact_info".equals(key)) {
			contact_info = count;
		}
		int total = 0;
		for (String k : TAB_KEYS[tab]) {
			String value = counts.get(k);
			total += value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
		}
		badges[tab].setText(countText(total));
		if (total > 0) {
			badges[tab].show();
		} else {
			badges[tab].hide();
		}
	}

	/** 新消息数：好友消息 num，陌生人消息 strangernum，显示在消息页的两个列表按钮旁 */
	public void updateNewCountBadges(int num, int strangernum) {
		showCount(R.id.iv_num1, num);
		showCount(R.id.iv_num2, strangernum);
	}

	private static String countText(int count) {
		return count > 99 ? "99+" : String.valueOf(count);
	}

	private void showCount(int id, int count) {
		TextView view = (TextView) findViewById(id);
		view.setText(countText(count));
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 群聊建好后进入群聊界面 */
	public void openMucChat(IMEvent event, String roomJson) {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("friend_id", event.getRoomId());
		intent.putExtra("chat_type", "muc_chat");
		intent.putExtra("room_info", roomJson);
		intent.putExtra("chat_name", event.getRoomName());
		intent.putExtra("type", "");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
