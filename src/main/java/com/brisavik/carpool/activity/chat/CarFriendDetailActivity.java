/*
 * Shows one contact's profile, loaded from the local ContactDao by the "id" extra, and offers
 * chat, add-friend, report/delete, photo and car screens. onCreate has to read the extras and load
 * contact before fillContactInfo runs, and every click handler relies on friend_id, isVerify or
 * contact. Network results go to separate response handler classes, and popup item clicks go to
 * separate listener classes, each built with this activity.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class CarFriendDetailActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_more;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "onClick", id = R.id.bt_register)
	private Button bt_chat;

	@ViewInject(click = "onClick", id = R.id.bt_car_add_friend)
	private Button bt_add;

	@ViewInject(id = R.id.iv_sex)
	private ImageView iv_sex;

	@ViewInject(id = R.id.tv_idiograph)
	private TextView tv_idiograph;

	@ViewInject(id = R.id.tv_car_logo)
	private ImageView car_logo;

	@ViewInject(id = R.id.tv_chat_name)
	private TextView tv_name;

	@ViewInject(id = R.id.tv_id_num)
	private TextView tv_num;

	@ViewInject(id = R.id.tv_car_type)
	private TextView car_type;

	@ViewInject(click = "onClick", id = R.id.iv_chat_head)
	private ImageView iv_head;

	@ViewInject(click = "onClick", id = R.id.tv_defa_user)
	private LinearLayout tv_defa_user;

	@ViewInject(click = "onClick", id = R.id.tv_defa_car)
	private LinearLayout tv_defa_car;

	@ViewInject(id = R.id.tv_lay_but)
	private LinearLayout tv_lay_but;

	/**
	 * Id of the shown contact, taken from the "id" extra; it is sent as association_id or
	 * by_reporter_id.
	 */
	String friend_id;
	/**
	 * "01" sends the user to the verification screen before adding, and "00" adds directly; any
	 * other value makes the add button do nothing.
	 */
	private String isVerify;
	ContactItem contact;
	private ContactDao contactDB;

	/**
	 * Builds a popup one third of the screen wide, anchored under the more icon. Each of its two
	 * items first dismisses the popup and then forwards the click: the report item to
	 * CarFriendPrimaryClickListener and the delete item to CarFriendSecondaryClickListener.
	 */
	private void showMorePopup() {
		final PopupWindow mPopupWindow;
		mPopupWindow = new PopupWindow(mContext);
		View view = inflater.inflate(R.layout.pw_car_friend, null);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setWidth(mApplication.getWidthPixels() / 3);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setContentView(view);
		mPopupWindow.showAsDropDown(iv_more, 0, 0);

		TextView report = (TextView) view.findViewById(R.id.tv_report_you);
		TextView delete = (TextView) view.findViewById(R.id.tv_delete_friend);

		final View.OnClickListener reportListener = new CarFriendPrimaryClickListener(
				CarFriendDetailActivity.this);
		final View.OnClickListener deleteListener = new CarFriendSecondaryClickListener(
				CarFriendDetailActivity.this);
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				reportListener.onClick(v);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				deleteListener.onClick(v);
			}
		});
	}

	/**
	 * Fills the views from contact. Sex "00" gets the male icon and every other value gets the
	 * female one. A car logo or head path that is null, empty or a single space counts as missing:
	 * the logo view is hidden and the head falls back to the default drawable. A null signature
	 * shows a placeholder text.
	 */
	private void fillContactInfo() {
		tv_name.setText(contact.nickname);
		tv_num.setText("快来号：" + contact.come_no);
		car_type.setText(contact.car_type);

		if (contact.sex.equals("00")) {
			iv_sex.setImageResource(R.drawable.ic_male);
		} else {
			iv_sex.setImageResource(R.drawable.ic_female);
		}

		if (contact.car_logo == null || contact.car_logo.equals("")
				|| contact.car_logo.equals(" ")) {
			car_logo.setVisibility(View.GONE);
		} else {
			mApplication.displayPicture(car_logo, contact.car_logo);
		}

		if (contact.path == null || contact.path.equals("")
				|| contact.path.equals(" ")) {
			iv_head.setImageResource(R.drawable.ic_chat_head);
		} else {
			mApplication.displayPicture(iv_head, contact.path);
		}

		String idiograph = contact.idiograph;
		if (idiograph == null) {
			tv_idiograph.setText("暂无");
		} else {
			tv_idiograph.setText(idiograph);
		}
	}

	/**
	 * Adds without a message: unlike AddVerifyActivity, it sends no friend_type or content.
	 */
	private void requestAddFriend() {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("type", "01");
		params.put("association_id", friend_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", params,
				new CarFriendAddResponseHandler(this));
	}

	/**
	 * Shows the loading dialog, then posts the user id and friend id;
	 * CarFriendDeleteResponseHandler receives the result.
	 */
	final void requestDeleteFriend() {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("association_id", friend_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/deleteFriend.do", params,
				new CarFriendDeleteResponseHandler(this));
	}

	/**
	 * The friend goes out as by_reporter_id rather than association_id.
	 */
	final void requestReportFriend() {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("by_reporter_id", friend_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/reportFriend.do", params,
				new CarFriendReportResponseHandler(this));
	}

	/**
	 * Sets the contact's type to "01" and writes it back through the DAO, so later reads of this
	 * contact see the new type.
	 */
	final void markContactAsFriend() {
		contact.setType("01");
		contactDB.updateContact(contact);
	}

	public void onClick(View v) {
		// One Intent is created per click and filled only by the branch that launches a screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			showMorePopup();
			break;
		case R.id.bt_register:
			// Passes the nickname, the "single_chat" type and friend_id to ChatActivity.
			intent.setClass(mContext, ChatActivity.class);
			intent.putExtra("chat_name", contact.getNickname());
			intent.putExtra("chat_type", "single_chat");
			intent.putExtra("friend_id", friend_id);
			startActivity(intent);
			break;
		case R.id.bt_car_add_friend:
			if (isVerify.equals("01")) {
				intent.setClass(mContext, AddVerifyActivity.class);
				intent.putExtra("friend_id", friend_id);
				startActivity(intent);
			} else if (isVerify.equals("00")) {
				requestAddFriend();
			}
			break;
		case R.id.tv_defa_user:
			// DefaPhotoActivity starts with no extras, unlike the car screen below, which receives
			// friend_id as user_id.
			intent.setClass(mContext, DefaPhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_defa_car:
			intent.setClass(mContext, LookCarActivity.class);
			intent.putExtra("user_id", friend_id);
			startActivity(intent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_car_friend);

		tv_title.setText("详细资料");

		Intent intent = getIntent();
		friend_id = intent.getStringExtra("id");
		isVerify = intent.getStringExtra("verifyFlag");
		contactDB = new ContactDao(this);
		// contact is the shared state that fillContactInfo and the click handlers read.
		contact = contactDB.getContactById(friend_id);

		fillContactInfo();

	}
}
