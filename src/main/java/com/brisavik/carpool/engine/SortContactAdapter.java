/*
 * Drives the sorted contact list in three layouts chosen by viewType: address-book rows (0),
 * group-member picking (1) and friend picking (2). setData takes the caller's list and prepends
 * headCount placeholder models whose id is "0" and whose sort letter is "@". getItemViewType
 * reports any model with id "0" as type 0 and everything else as type 1. A row shows a letter
 * heading only when it is the first model carrying that sort letter, which is found through the
 * SectionIndexer methods. Row buttons hand this adapter and the bound model to small listener
 * classes, which call back into requestAddFriend, addRosterEntry and the shared models list.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.smack.XMPPManager;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.jivesoftware.smack.XMPPConnection;

public class SortContactAdapter extends BaseAdapter implements SectionIndexer {

	// 跳转类型
	private String type;
	// 布局样式,0：通讯录用的，1：选择群成员用的，2：选择好友用的
	private int viewType = 0;
	Context context;
	/**
	 * Shared with the listener classes, which remove rows from it by position; it is the caller's
	 * own list, because setData assigns it without copying.
	 */
	List<SortModel> models = null;
	// 列表头部插入的条目数
	int headCount = 1;
	// 被选中的用户
	List<SortModel> chosenModels;
	// 被选中的用户Id
	List<String> chosenIds;
	CarApplication application;
	private FinalBitmap finalBitmap;

	/**
	 * viewType 1 keeps one placeholder row, viewType 2 has none; both track chosen ids and models.
	 * viewType 0 creates neither list, so getChosenModels returns null there.
	 */
	public SortContactAdapter(Context context, int viewType) {
		this.context = context;
		application = CarApplication.getInstance();
		finalBitmap = application.getFinalBitmap();
		this.viewType = viewType;
		if (viewType == 1) {
			headCount = 1;
			chosenIds = new ArrayList<String>();
			chosenModels = new ArrayList<SortModel>();
		} else if (viewType == 2) {
			headCount = 0;
			chosenIds = new ArrayList<String>();
			chosenModels = new ArrayList<SortModel>();
		}
	}

	/**
	 * The head string is parsed as a decimal row count and throws NumberFormatException if it is
	 * not one. viewType stays 0, so rows use the address-book layout and both chosen lists stay
	 * null. A value of 99 also keeps getContactRowView from attaching the detail and chat
	 * listeners.
	 */
	public SortContactAdapter(Context context, String head) {
		this.context = context;
		headCount = Integer.parseInt(head);
		application = CarApplication.getInstance();
		finalBitmap = application.getFinalBitmap();
	}

	public List<SortModel> getChosenModels() {
		return chosenModels;
	}

	/**
	 * Replaces the id list that the friend-pick layout checks, so rows whose ids are in it show as
	 * ticked; the list is used as given.
	 */
	public void setChosenIds(List<String> chosenIds) {
		this.chosenIds = chosenIds;
	}

	/**
	 * Placeholders are inserted into the caller's list itself, at indices 0 to headCount-1, so
	 * calling this twice on the same list with isShowHeadView true adds them twice. With headCount
	 * 1, a list of three contacts becomes four rows, and the real contacts start at position 1.
	 */
	public void setData(List<SortModel> models, String type,
			boolean isShowHeadView) {
		this.models = models;
		this.type = type;
		if (isShowHeadView) {
			for (int i = 0; i < headCount; i++) {
				SortModel sortModel = new SortModel();
				sortModel.id = "0";
				sortModel.name = "A";
				sortModel.sortLetters = "@";
				this.models.add(i, sortModel);
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Reports zero rows until setData supplies a list, so the list view does not call getView
		// or the section lookups on a null list.
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {

		return models.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = null;
		// Any viewType other than 0, 1 or 2 leaves the returned view null.
		switch (viewType) {
		case 0:
			view = getContactRowView(position, convertView, arg2);
			break;
		case 1:
			view = getGroupPickView(position, convertView, arg2);
			break;
		case 2:
			view = getFriendPickView(position, convertView, arg2);
			break;
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		SortModel sortModel = (SortModel) getItem(position);
		// A null id counts as a normal row; only an id equal to "0", as set on the placeholders
		// from setData, marks a header row.
		return (sortModel.id == null || !sortModel.id.equals("0")) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Friend-pick row. The tick is filled when the id is in chosenIds or the model is flagged
	 * chosen. chosenIds is non-null only for viewType 1 or 2 or after setChosenIds.
	 */
	private View getFriendPickView(int position, View convertView,
			ViewGroup parent) {
		final SortContactHolder holder;
		if (convertView == null) {
			holder = new SortContactHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_car, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_car_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.numView = (ImageView) convertView.findViewById(R.id.iv_num);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.iv_friend_sex);
			holder.tickView = (ImageView) convertView
					.findViewById(R.id.iv_tick_icon);
			convertView.setTag(holder);
		} else {
			holder = (SortContactHolder) convertView.getTag();
		}
		SortModel model = models.get(position);
		holder.numView.setVisibility(View.GONE);
		holder.tickView.setVisibility(View.VISIBLE);
		holder.iconView.setVisibility(View.VISIBLE);
		// Either source marks the row, so an id preselected through setChosenIds shows as chosen
		// even when the model's own flag is false.
		if (chosenIds.contains(model.id) || model.isChosen) {
			holder.tickView.setImageResource(R.drawable.ic_read_01);
		} else {
			holder.tickView.setImageResource(R.drawable.ic_read_02);
		}
		// A new CheckedItemClickListener is attached on each bind, so a recycled row's tick acts
		// on the model it now shows.
		holder.tickView.setOnClickListener(new CheckedItemClickListener(this, model));
		int section = getSectionForPosition(position);
		// With sort letters "@", "A", "A", "B", position 1 finds section 65 first at index 1 and
		// shows "A", position 2 also finds index 1 and hides its heading, and position 3 shows
		// "B".
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(model.sortLetters);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		ImageView iv = holder.iconView;
		// A missing path, or one without "http", gets the default chat head; only paths containing
		// "http" are loaded through FinalBitmap.
		if (BaseHelper.isNull(model.path) || !model.path.contains("http")) {
			iv.setImageResource(R.drawable.ic_chat_head);
		} else {
			finalBitmap.display(iv, model.path);
		}
		holder.titleView.setText(model.name);

		return convertView;
	}

	private View getGroupPickView(int position, View convertView,
			ViewGroup parent) {
		final SortContactHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new SortContactHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_car, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_car_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.numView = (ImageView) convertView.findViewById(R.id.iv_num);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.iv_friend_sex);
			holder.tickView = (ImageView) convertView
					.findViewById(R.id.iv_tick_icon);

			convertView.setTag(holder);
		} else {
			holder = (SortContactHolder) convertView.getTag();
		}
		SortModel model = models.get(position);
		switch (type) {
		case 0:
			// Only the first header row is set up here, as the "选择一个群" entry with a right arrow
			// and with its icon, badge, heading and sex views hidden.
			if (position == 0) {
				holder.numView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
				holder.titleView.setText("选择一个群");
				holder.catalogView.setVisibility(View.GONE);
				holder.sexView.setVisibility(View.GONE);
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_right, 0);
			}
			break;
		case 1:
			holder.numView.setVisibility(View.GONE);
			holder.tickView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			// Unlike the friend-pick layout, the tick here reflects only the model's isChosen flag
			// and ignores chosenIds.
			if (model.isChosen)
				holder.tickView.setImageResource(R.drawable.ic_read_01);
			else
				holder.tickView.setImageResource(R.drawable.ic_read_02);
			holder.tickView.setOnClickListener(new CheckedItemClickListener(this, model));
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(model.sortLetters);
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			ImageView iv = holder.iconView;
			if (BaseHelper.isNull(model.path) || !model.path.contains("http")) {
				iv.setImageResource(R.drawable.ic_chat_head);
			} else {
				finalBitmap.display(iv, model.path);
			}
			holder.titleView.setText(model.name);
			break;
		}
		return convertView;
	}

	static final class SortContactHolder {
		ImageView iconView;
		ImageView numView;
		TextView titleView;
		TextView catalogView;
		TextView phoneNameView;
		ImageView sexView;
		ImageView tickView;// 选中状态
		Button addButton; // 加为好友
	}

	private View getContactRowView(int position, View convertView, ViewGroup parent) {

		final int itemViewType = getItemViewType(position);
		final SortContactHolder holder;
		if (convertView == null) {
			holder = new SortContactHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_car, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_car_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.numView = (ImageView) convertView.findViewById(R.id.iv_num);
			holder.addButton = (Button) convertView.findViewById(R.id.add_to);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.iv_friend_sex);
			holder.phoneNameView = (TextView) convertView
					.findViewById(R.id.title_phonename);
			convertView.setTag(holder);
		} else {
			holder = (SortContactHolder) convertView.getTag();
		}
		SortModel model = models.get(position);

		// type is the string given to setData and must not be null here. For "01" every row shows
		// the add button, which is wired to the verification dialog with this row's position, and
		// the phone-name label.
		if (type.equals("01")) {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.phoneNameView.setVisibility(View.VISIBLE);
			holder.addButton.setOnClickListener(new VerifyRequestClickListener(this, model, position));
			holder.iconView.setOnClickListener(new CarIconClickListener(this, model));
		} else {
			// 新的朋友、手机联系人、群成员之前的带有号码的头像
			if (position >= 2 && headCount != 99) {
				holder.iconView.setOnClickListener(new DetailIconClickListener(this, model));
				holder.titleView.setOnClickListener(new ChatTitleClickListener(this, model));
			}
		}

		switch (itemViewType) {
		case 0:
			if (position == 0) {
				holder.numView.setVisibility(View.GONE);
				holder.iconView.setImageResource(R.drawable.icon_culb);
				// phone_info and contact_info on MainActivity.instance are parsed as decimal
				// counts, and a positive count shows the badge, so both must hold numeric text
				// while this list is drawn.
				if (Integer.parseInt(MainActivity.instance.phone_info) > 0) {
					holder.numView.setVisibility(View.VISIBLE);
				} else {
					holder.numView.setVisibility(View.GONE);
				}
				holder.titleView.setText("手机联系人");
			} else if (position == 1) {
				if (Integer.parseInt(MainActivity.instance.contact_info) > 0) {
					holder.numView.setVisibility(View.VISIBLE);
				} else {
					holder.numView.setVisibility(View.GONE);
				}
				holder.iconView.setImageResource(R.drawable.icon_newfriend);
				holder.titleView.setText("新的朋友");
			}
			holder.catalogView.setVisibility(View.GONE);
			holder.sexView.setVisibility(View.GONE);
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_right, 0);
			break;
		case 1:
			holder.numView.setVisibility(View.GONE);
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			System.out.println(position + "<<<<<下标");
			System.out.println((models.size() - 1) + "<<<<<长度");
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(model.sortLetters);
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			ImageView iv = holder.iconView;
			if (BaseHelper.isNull(model.path) || !model.path.contains("http")) {
				iv.setImageResource(R.drawable.ic_chat_head);
			} else {
				// Rows here load through PhotoLoader with the chat head passed as well, while the
				// two pick layouts use FinalBitmap.
				PhotoLoader.displayImage(model.path, iv,R.drawable.ic_chat_head);
			}
			holder.titleView.setText(model.name);
			// contactItem is read only for type "01", so models in that list must carry a non-null
			// contactItem.
			if (type.equals("01")) {
				holder.phoneNameView.setText("手机联系人："+ model.contactItem.getPhonename());
			}
			break;
		}
		return convertView;
	}

	/**
	 * 将人加入自己好友列表
	 */
	void addRosterEntry(String id) {
		// Without a live connection the call does nothing, and any error from the roster is
		// printed and dropped, so the caller gets no sign of failure.
		XMPPConnection conn = XMPPManager.getConnection();
		if (conn != null) {
			try {
				// The id becomes a full address by appending "@" and the fixed domain; both name
				// and groups are passed as null.
				conn.getRoster().createEntry(id + "@" + "tdat", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 申请加好友
	 * 
	 * @param userId
	 *            自己
	 * @param associationId
	 *            对方
	 * @param type
	 *            申请类型
	 */
	void requestAddFriend(String userId, String associationId, String type) {
		// Posts user_id, association_id and type as form fields. The call returns at once, and the
		// reply goes to a FriendAcceptHandler given this adapter and the other user's id.
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("association_id", associationId); // 申请的对像
		params.put("type", type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool-service.example/Carpool/appFriend/addFriend.do", params, new FriendAcceptHandler(this, associationId));
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so each bound row costs one pass over the list; -1 means that
		// no model has a matching first letter.
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			SortModel bean = models.get(i);
			// The first letter is uppercased before it is compared with the section's char code,
			// so section 66 matches the first model whose sort letter starts with "B" or "b"; an
			// empty or null sort letter throws here.
			String letter = bean.sortLetters.toUpperCase();
			char firstChar = letter.charAt(0);
			if (firstChar == section) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first sort letter, for example 64 for the "@"
		// placeholders and 65 for "A"; an empty sort letter would throw here.
		return models.get(position).sortLetters.charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
