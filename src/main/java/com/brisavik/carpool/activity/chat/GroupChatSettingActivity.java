/*
 * Settings screen for one group chat, with a grid of member heads, a pin toggle, history clearing
 * and a quit or disband button. onCreate loads the GroupRelation for the friend_id extra from
 * ContactDao and parses its stored room JSON into a ChatRoomItem. It then reorders the member
 * lists so that the current user comes first. The grid adapter reads roomItem and its own
 * reference to the head paths. Members picked for removal collect in delList. The back button, or
 * a touch on empty screen, posts them as one KICK IMEvent. Confirmations go through dialog
 * listeners that are given this activity.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.GroupRelation;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.PictureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class GroupChatSettingActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;

	@ViewInject(click = "onClick", id = R.id.btn_quit)
	private Button btn_quit;

	@ViewInject(click = "onClick", id = R.id.iv_top_option)
	private ImageView iv_top_option;

	@ViewInject(id = R.id.noScrollgridview)
	private GridView noScrollgridview;

	@ViewInject(id = R.id.tv_name_str_1)
	private TextView tv_name_str_1;

	@ViewInject(click = "onClick", id = R.id.iv_news_option)
	private ImageView iv_news_option;

	@ViewInject(click = "onClick", id = R.id.tv_clear_str)
	private TextView tv_clear_str;

	private GroupMemberAdapter adapter;

	private ContactDao dao;

	GroupRelation gr;

	ChatRoomItem roomItem;

	String friend_id;

	List<String> ids, delList, paths;
	/**
	 * Result code returned on back. It starts at -1, and nothing in this class changes it.
	 */
	int flag = -1;

	/**
	 * Option 1 flips the pin flag between "00" and "01", shows the matching icon and writes the
	 * relation back through ContactDao. Option 2 only shows the off icon and stores nothing.
	 */
	private void updateOptionIcon(ImageView iv, int option) {
		switch (option) {
		case 1:
			if ("00".equals(gr.getIsTop())) {
				iv.setImageResource(R.drawable.icon_on);
				gr.setIsTop("01");
			} else {
				iv.setImageResource(R.drawable.icon_off);
				gr.setIsTop("00");
			}

			dialog.showProgress();
			dao.updateGroupRelation(gr);
			dialog.dismiss();
			break;
		case 2:

			iv.setImageResource(R.drawable.icon_off);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result replaces the room, e.g. the one GroupChatActivity returns after
		// adding members. Neither the request code nor the result code is checked.
		if (data != null) {
			roomItem = (ChatRoomItem) data.getSerializableExtra("ChatRoomItem");
			ids = roomItem.getUserId();
			paths = roomItem.getHeadPath();
			adapter.setHeadPaths(paths);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat_setting);
		tv_title.setText(getString(R.string.setting_str));

		delList = new ArrayList<String>();
		dao = new ContactDao(mContext);
		adapter = new GroupMemberAdapter(mContext);

		friend_id = getIntent().getStringExtra("friend_id");
		gr = dao.getGroupRelationById(friend_id);
		// Only the "00" value changes the icon here; otherwise the layout's image stays.
		if ("00".equals(gr.getIsTop())) {
			iv_top_option.setImageResource(R.drawable.icon_off);
		}

		roomItem = (ChatRoomItem) GsonUtil.GsonToObject(gr.getRoomInfo(), ChatRoomItem.class);

		// When the IM manager exists, the live affiliation replaces the one stored in the JSON.
		// That value decides owner rights below and in the adapter.
		if (IMService.getManager() != null) {
			System.out.println("RoomAffiliation===="
					+ IMService.getManager().getAffiliation(friend_id));
			roomItem.setAffiliation(IMService.getManager().getAffiliation(
					friend_id));
		}

		tv_name_str_1.setText(roomItem.getRoomName());

		ids = roomItem.getUserId();
		paths = roomItem.getHeadPath();

		// Move the current user's entry to the front of both lists
		String str = paths.remove(ids
				.indexOf(mApplication.getUserId_2()));
		// The path index is read before ids is changed, so both lists move the same member. For
		// example, ids [a, b, me] and paths [pa, pb, pm] become [me, a, b] and [pm, pa, pb].
		paths.add(0, str);
		ids.remove(mApplication.getUserId_2());
		ids.add(0, mApplication.getUserId_2());

		noScrollgridview.setAdapter(adapter);
		// Columns equal the screen width in dp, minus 10, divided by 70. For example, 360 dp gives
		// 350 / 70 = 5.
		noScrollgridview.setNumColumns((BaseHelper.px2dip(this,
				mApplication.getWidthPixels()) - 10) / 70);

		// Club rooms hide the button. Other rooms show disband to the owner and leave to anyone
		// else.
		if (roomItem.getISCLUB() == true) {
			btn_quit.setVisibility(View.GONE);
		} else {
			btn_quit.setVisibility(View.VISIBLE);
			if (roomItem.getAffiliation() != null
					&& "owner".equals(roomItem.getAffiliation())) {
				btn_quit.setText("解散群组");
			} else {
				btn_quit.setText("退出群组");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting the paths also refreshes the grid, so this runs each time the screen starts.
		adapter.setHeadPaths(paths);
	}

	public void onClick(View v) {
		// Reloads the relation if it is missing, before any branch uses it.
		if (gr == null) {
			gr = dao.getGroupRelationById(friend_id);
		}

		switch (v.getId()) {
		case R.id.title_back:
			// Pending removals go out as one KICK event with code 16 before the screen closes. The
			// list is then emptied so they are not sent twice.
			if (delList != null && delList.size() > 0) {
				roomItem.setType("KICK");
				roomItem.setDelUserId(delList);
				EventBus.getDefault().post(
						new IMEvent(16, roomItem,
								friend_id, roomItem.getRoomName(), roomItem
										.getISCLUB()));
				delList.clear();
			}
			setResult(flag);
			finish();
			break;
		case R.id.tv_clear_str:

			BaseHelper
					.createDialog(mContext, "提示",
							getString(R.string.confirm_clear_chat_str),
							android.R.drawable.ic_dialog_alert,
							new DeleteGroupDialogListener(this)).show();

			break;
		case R.id.iv_top_option:
			updateOptionIcon(iv_top_option, 1);
			break;
		case R.id.iv_news_option:
			updateOptionIcon(iv_news_option, 2);
			break;
		case R.id.btn_quit:
			if (roomItem.getAffiliation() != null
					&& "owner".equals(roomItem.getAffiliation())) {
				BaseHelper
						.createDialog(mContext, "提示", "是否选择解散群组？",
								android.R.drawable.ic_dialog_alert,
								new DisbandDialogListener(this)).show();
			} else {
				BaseHelper
						.createDialog(mContext, "提示", "是否选择退出群组？",
								android.R.drawable.ic_dialog_alert,
								new LeaveDialogListener(this)).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that no view consumes ends removal mode. Pending kicks are sent the same
			// way, and the refresh hides the minus badges.
			if (delList != null && delList.size() > 0) {
				roomItem.setType("KICK");
				roomItem.setDelUserId(delList);
				EventBus.getDefault().post(
						new IMEvent(16, roomItem,
								friend_id, roomItem.getRoomName(), roomItem
										.getISCLUB()));
				delList.clear();
			}
			adapter.setMode("");
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public class GroupMemberAdapter extends BaseAdapter {
		final GroupChatSettingActivity activity = GroupChatSettingActivity.this;

		Context context;
		private LayoutInflater inflater;
		String mode = "";
		private Bitmap emptyBitmap;
		private Bitmap loadingBitmap;
		List<String> headPaths;
		private FinalBitmap imageLoader;

		public GroupMemberAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = CarApplication.getInstance().getFinalBitmap();
			this.emptyBitmap = PictureUtil.transImage(context,
					R.drawable.ic_chat_head, 80, 73);
			this.loadingBitmap = PictureUtil.transImage(context,
					R.drawable.ic_chat_head, 80, 73);
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public void setHeadPaths(List<String> headPaths) {
			this.headPaths = headPaths;
			notifyDataSetChanged();
		}

		/**
		 * In clubs or in minus mode the grid shows heads only. An owner of a group with more than
		 * one member also gets add and minus tiles, so 4 members give 6 cells. Everyone else gets
		 * only the add tile.
		 */
		@Override
		public int getCount() {
			if (headPaths == null) {
				return 0;
			} else if (roomItem.getISCLUB() || "minus".equals(mode)) {
				return headPaths.size();
			} else if (roomItem.getAffiliation() != null
					&& roomItem.getAffiliation().equals("owner")
					&& headPaths.size() > 1) {
				return headPaths.size() + 2;
			} else {
				return headPaths.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return headPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder2 viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder2();
				convertView = inflater
						.inflate(R.layout.gv_item_groupchat, null);
				viewHolder.headView = (ImageView) convertView
						.findViewById(R.id.iv_head);
				viewHolder.minusView = (ImageView) convertView
						.findViewById(R.id.iv_minus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder2) convertView.getTag();
			}
			// Cells past the heads are the tool tiles: position size + 1 is minus and position
			// size is add, matching the extra cells counted in getCount.
			if (position == headPaths.size() + 1) {
				viewHolder.minusView.setVisibility(View.GONE);
				viewHolder.headView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.image_minus));
				viewHolder.headView
						.setOnClickListener(new MinusClickListener(this));

			} else if (position == headPaths.size()) {
				viewHolder.minusView.setVisibility(View.GONE);
				viewHolder.headView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.image_add));
				viewHolder.headView
						.setOnClickListener(new PlusClickListener(this));
			} else {
				// After the reorder in onCreate, position 0 is the current user, so it never shows
				// the minus badge.
				if (position == 0) {
					viewHolder.minusView.setVisibility(View.GONE);
				} else if (mode != null && mode.equals("minus")) {
					viewHolder.minusView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.minusView.setVisibility(View.GONE);
				}
				imageLoader.display(viewHolder.headView,
						headPaths.get(position), emptyBitmap, loadingBitmap);
				// Each head gets a listener bound to its position. Because holders are reused, the
				// listener is replaced on every bind.
				viewHolder.headView.setOnClickListener(new HeadRemoveClickListener(this, position));
			}
			return convertView;
		}

		private class ViewHolder2 {
			private ImageView headView;
			private ImageView minusView;
		}
	}
}
