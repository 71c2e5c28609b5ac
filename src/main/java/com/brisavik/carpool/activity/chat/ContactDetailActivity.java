/*
 * Shows one contact's profile, which arrives as a serialized ContactItem under "detail", and
 * offers chat, album, add-friend and relation actions. onCreate reads the contact before it builds
 * the popup menu, fills the views and requests the album, because all three branch on contact.type
 * ("01" friend, "99" blacklist, anything else a stranger). Network calls post through
 * AsyncHttpClient and pass their replies to separate handler classes that receive this activity.
 * Helpers such as addFriend, updateAndSaveContactType, addRosterEntry and sendUnsubscribe are
 * package-visible, so code outside this class can call them. The contact is also stored in the
 * local ContactDao when no row exists for its user_id.
 */
package com.brisavik.carpool.activity.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.MyCarActivity;
import com.brisavik.carpool.activity.me.MyPhotoActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.DetailAlbumItem;
import com.brisavik.carpool.releasePic.SpaceImageDetailActivity;
import com.brisavik.carpool.smack.XMPPManager;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * 会员详细资料
 * 
 */
public class ContactDetailActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_more;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.tv_defa_car)
	LinearLayout tv_defa_car;
	@ViewInject(click = "onClick", id = R.id.tv_defa_user)
	LinearLayout tv_defa_user;
	@ViewInject(click = "onClick", id = R.id.iv_chat_head)
	private ImageView iv_head;
	@ViewInject(click = "onClick", id = R.id.bt_chat)
	private Button bt_chat;
	@ViewInject(click = "onClick", id = R.id.bt_add_friend)
	private Button bt_add_friend;
	@ViewInject(id = R.id.tv_car_logo)
	private ImageView car_logo;
	@ViewInject(id = R.id.iv_chat_sex)
	private ImageView iv_sex;
	@ViewInject(id = R.id.tv_car_type)
	private TextView car_type;
	@ViewInject(id = R.id.tv_idiograph)
	private TextView tv_idiograph;
	@ViewInject(id = R.id.tv_album_name)
	private TextView tv_album_name;
	@ViewInject(id = R.id.tv_chat_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_id_num)
	private TextView tv_num;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/**
	 * This is the options menu shown under the photo row. initPopupWindow builds it once, and its
	 * entries depend on contact.type.
	 */
	PopupWindow mWindow;
	LinearLayout.LayoutParams photoParams;
	ContactDao contactDB;
	/**
	 * The album clicks in onClick read this field and need it to be non-null by the time they run.
	 * Nothing in this class assigns it.
	 */
	DetailAlbumItem userItem;
	ContactItem contact;
	private TextView tv_report;
	TextView tv_set_name, tv_black, tv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_contact);
		int w = mApplication.getWidthPixels();
		// Each photo is a square a fifth of the screen width wide, with a 10 px right margin; on a
		// 1080 px screen that gives 216 x 216.
		photoParams = new LinearLayout.LayoutParams(w / 5, w / 5);
		photoParams.setMargins(0, 0, 10, 0);
		contactDB = new ContactDao(ContactDetailActivity.this);
		tv_title.setText("详细资料");
		// The "detail" extra must be present, because every later step dereferences contact.
		contact = (ContactItem) getIntent().getSerializableExtra("detail");
		// The chat button is hidden when the profile belongs to the logged-in user.
		if (contact.user_id.equals(mApplication.getUserId_2())){
			bt_chat.setVisibility(View.GONE);
		}else{
			bt_chat.setVisibility(View.VISIBLE);
		}
		// All three calls read contact.type, so they must come after the extra is read.
		initPopupWindow();
		showContactInfo();
		loadDetailAlbum();
	}// onCreate

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_chat_head:
			// The viewer opens only for a path longer than one character. The head's on-screen
			// position and size go to the viewer along with the path, and
			// overridePendingTransition(0, 0) suppresses the default window animation.
			if (contact.path.length() > 1) {
				intent.setClass(ContactDetailActivity.this,
						SpaceImageDetailActivity.class);
				intent.putExtra("images", contact.path);
				intent.putExtra("position", 0);
				int[] location = new int[2];
				iv_head.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", iv_head.getWidth());
				intent.putExtra("height", iv_head.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			togglePopupWindow();
			break;
		case R.id.tv_defa_car:
			// This needs at least one car picture. The screen finishes before MyCarActivity
			// starts, so Back from there does not return here. The contact's come_no is sent under
			// both "come_on" and "come_no".
			if (userItem.listCarAlbum != null && userItem.listCarAlbum.size() > 0) {
				finish();
				intent.setClass(ContactDetailActivity.this, MyCarActivity.class);
				intent.putExtra("user_id", contact.user_id);
				intent.putExtra("nickname", contact.nickname);
				intent.putExtra("bg_path", contact.bgpath);
				intent.putExtra("come_on", contact.come_no);
				intent.putExtra("userpath", contact.path);
				intent.putExtra("type", contact.type);
				intent.putExtra("passenger", "00");
				intent.putExtra("car_logo", contact.car_logo);
				intent.putExtra("come_no", contact.come_no);
				intent.putExtra("idiograph", contact.idiograph);
				intent.putExtra("nickname", contact.nickname);
				intent.putExtra("sex", contact.sex);
				startActivity(intent);
			}
			break;
		case R.id.tv_defa_user:
			if (userItem.listAlbum != null && userItem.listAlbum.size() > 0) {
				// Friends ("01") and blacklisted users ("99") open MyPhotoActivity directly. For
				// anyone else, the default album is requested and PhotoAlbumResponseHandler takes
				// the reply.
				if (contact.type.equals("01") || contact.type.equals("99")) {
					intent.setClass(ContactDetailActivity.this,
							MyPhotoActivity.class);
					intent.putExtra("user_id", contact.user_id);
					intent.putExtra("nickname", contact.nickname);
					intent.putExtra("bg_path", contact.bgpath);
					intent.putExtra("come_on", contact.come_no);
					intent.putExtra("userpath", contact.path);
					intent.putExtra("passenger", "00");
					startActivity(intent);
				} else {
					
					loadDefaultAlbum();
					
				}
			}
			break;
		case R.id.bt_chat:
			// Opens a one-to-one chat keyed by the contact's user_id, passing along the name,
			// phone, type, photo path and come_no.
			intent.setClass(ContactDetailActivity.this, ChatActivity.class);
			intent.putExtra("chat_type", "single_chat");
			intent.putExtra("friend_id", contact.user_id);
			intent.putExtra("chat_name", contact.nickname);
			intent.putExtra("phone_num", contact.phone);
			intent.putExtra("type", contact.type);
			intent.putExtra("path", contact.path);
			intent.putExtra("come_no", contact.come_no);
			startActivity(intent);
			break;
		case R.id.bt_add_friend:
			// The dialog warns that both sides' phone numbers and real names become visible once
			// they are friends, and says where to turn that off. Only the confirm button acts,
			// through ContactActionListener; cancel just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("验证申请");
			builder.setMessage("友情提示：\n成功添加对方为好友后，将显示彼此的手机号码和真实姓名（默认公开）\n"
					+ "若不愿公开，可以在‘设置’--‘隐私’--‘向好友开放手机号码’中修改");
			builder.setPositiveButton("确认", new ContactActionListener(
					ContactDetailActivity.this));
			builder.setNeutralButton("取消", null);
			builder.show();
			break;
		}
	}// onclick

	/**
	 * send Unsubscribed packet
	 * 
	 * @param username
	 */
	final void sendUnsubscribe(String username) {
		// Does nothing when there is no connection. Send failures are printed and swallowed.
		XMPPConnection con = XMPPManager.getConnection();
		if (con != null) {
			// Both presences are sent: unsubscribe stops receiving the contact's presence, and
			// unsubscribed cancels the contact's subscription to ours, so the link is dropped in
			// both directions.
			Presence unsubscription = new Presence(Presence.Type.unsubscribe);
			unsubscription.setTo(username + "@" + "tdat");
			Presence unsubscribed = new Presence(Presence.Type.unsubscribed);
			unsubscribed.setTo(username + "@" + "tdat");
			try {
				con.sendPacket(unsubscription);
				con.sendPacket(unsubscribed);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载个性相册
	 */
	private void loadDetailAlbum() {
		// Shows the loading indicator before posting; FriendAlbumResponseHandler receives the
		// reply.
		dialog.showLoading();
		String requestURL = "http://api.rideshare.example/Carpool/appFriend/getDetailAlbum.do";
		RequestParams params = new RequestParams();
		params.put("user_id", contact.user_id);
		// Friends and blacklisted users request album type "01"; everyone else requests "09".
		if (contact.type.equals("01") || contact.type.equals("99")) {
			params.put("type", "01");
		} else {
			params.put("type", "09");
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestURL, params, new FriendAlbumResponseHandler(
				ContactDetailActivity.this));
	}

	/**
	 * 加载默认相册
	 */
	private void loadDefaultAlbum() {
		String requestURL = "http://api.rideshare.example/Carpool/appMe/defPic.do";
		RequestParams params = new RequestParams();
		params.put("user_id", contact.user_id);
		// Asks for the first page, with ten pictures per page.
		params.put("pageCount", "1");
		params.put("pageSize", "10");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestURL, params, new PhotoAlbumResponseHandler(
				ContactDetailActivity.this));
	}

	/**
	 * 添加好友
	 * 
	 */
	final void addFriend(String user_id, String association_id, String type) {
		String requestURL = "http://api.rideshare.example/Carpool/appFriend/addFriend.do";
		RequestParams params = new RequestParams();
		// The ids are sent as given, and FriendAcceptResponseHandler is also given type and
		// association_id.
		params.put("user_id", user_id);
		params.put("association_id", association_id);
		params.put("type", type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestURL, params, new FriendAcceptResponseHandler(
				ContactDetailActivity.this, type, association_id));

	}

	/**
	 * 显示联系人基本信息，本地没有时保存到数据库
	 */
	private void showContactInfo() {
		System.out.println("====>>>>>contact ：" + contact);
		PhotoLoader.displayImage(contact.path, iv_head, R.drawable.ic_chat_head);
		tv_name.setText(contact.nickname);
		tv_idiograph.setText(contact.idiograph);
		tv_num.setText("快来号：" + contact.come_no);
		// A sex of "00" shows the male icon; any other value shows the female icon. A null sex
		// would throw here.
		if (contact.sex.equals("00")) {
			iv_sex.setImageResource(R.drawable.ic_male);
		} else {
			iv_sex.setImageResource(R.drawable.ic_female);
		}
		// When there is no car logo, the logo view is hidden rather than left blank.
		if (contact.car_logo != null && contact.car_logo.length() > 0) {
			mApplication.displayPicture(car_logo, contact.car_logo);
		} else {
			car_logo.setVisibility(View.GONE);
		}
		// Friends and blacklisted users get no add button, and their album is labelled personal.
		// Everyone else gets the add button and the default-album label.
		if (contact.type.equals("01") || contact.type.equals("99")) {
			bt_add_friend.setVisibility(View.GONE);
			tv_album_name.setText("个性相册");
		} else {
			bt_add_friend.setVisibility(View.VISIBLE);
			tv_album_name.setText("默认相册");
		}
		
		// A row is inserted only when none exists, so an existing local row, and any name changed
		// on it, is not overwritten.
		if (contactDB.getContactById(contact.user_id) == null) {
			contactDB.saveContact(contact);
		}
	}

	private void initPopupWindow() {
		// The last constructor argument makes the popup focusable, so it takes the touches on its
		// own items.
		View view = inflater.inflate(R.layout.pw_contact, null);
		mWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mWindow.setTouchable(true);
		mWindow.setOutsideTouchable(true);
		// 设置背景后，点击外部才能关闭弹窗
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_set_name = (TextView) view.findViewById(R.id.tv_set_name);
		tv_delete = (TextView) view.findViewById(R.id.tv_delete_friend);
		tv_black = (TextView) view.findViewById(R.id.tv_add_black);
		tv_report = (TextView) view.findViewById(R.id.tv_report);
		// Friends get rename, delete and blacklist. Blacklisted users get only an unblock entry,
		// which reuses the blacklist view. Strangers see only report.
		if (contact.type.equals("01")) { // 对方为好友
			tv_black.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
			tv_set_name.setVisibility(View.VISIBLE);
		} else if (contact.type.equals("99")) { // 黑名单
			tv_black.setVisibility(View.VISIBLE);
			tv_black.setText("删除黑名单");
			tv_delete.setVisibility(View.GONE);
			tv_set_name.setVisibility(View.GONE);
		} else {
			tv_black.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
			tv_set_name.setVisibility(View.GONE);
		}
		// Listeners are attached to all four views, but hidden views can't be clicked, so the type
		// checks above decide which actions are reachable.
		tv_set_name.setOnClickListener(new SetNameClickListener(
				ContactDetailActivity.this));
		tv_delete.setOnClickListener(new DeleteFriendClickListener(
				ContactDetailActivity.this));
		tv_black.setOnClickListener(new BlacklistClickListener(
				ContactDetailActivity.this));
		tv_report.setOnClickListener(new ReportClickListener(
				ContactDetailActivity.this));
	}

	/**
	 * 修改与联系人的关系类型
	 * 
	 * @param url
	 * @param isFriend
	 *            修改关系类型时，true 设为好友（01），false 设为黑名单（99）
	 */
	void updateRelationType(String url, Boolean isFriend) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("association_id", contact.user_id);
		// The type parameter is sent only for this one endpoint URL; any other URL posts just the
		// two user ids. ContactRelationHandler is given both url and isFriend.
		if (url
				.equals("http://api.service.example/Carpool/appFriend/updateRelationType.do")) {
			if (isFriend) {
				params.put("type", "01");
			} else {
				params.put("type", "99");
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new ContactRelationHandler(
				ContactDetailActivity.this, url, isFriend));
	}

	/**
	 * Saves the current contact with the given type. Both callers (FriendAcceptResponseHandler,
	 * ContactActionListener) call it only once they have found no local row for user_id, so there
	 * is no row to update first.
	 */
	final void updateAndSaveContactType(String user_id, String type) {
		// The in-memory contact changes as well, so later intents from this screen, such as the
		// chat one, carry the new type.
		contact.setType(type);
		contactDB.saveContact(contact);
	}

	/**
	 * 加载用户的基本信息
	 * 
	 */
	private void loadPersonalInfo(String uid, String addUid) {
		// Posts uid as user_id, and ContactFetchResponseHandler is given addUid.
		String requestURL = "http://api.rideshare.example/Carpool/appMe/personalInfo.do";
		RequestParams params = new RequestParams();
		params.put("user_id", uid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestURL, params,
				new ContactFetchResponseHandler(ContactDetailActivity.this,
						addUid));
	}


	/**
	 * 将联系人加入 XMPP 花名册
	 */
	final void addRosterEntry(String user_id) {
		XMPPConnection con = XMPPManager.getConnection();
		if (con != null) {
			try {
				// Adds the user to the roster with no display name and no groups. It is skipped
				// when there is no connection, and failures are printed.
				con.getRoster().createEntry(user_id + "@" + "tdat", null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any child that returns RESULT_OK must supply a "name"
		// extra. The new name updates the label, the local row and the in-memory contact, so later
		// intents carry it.
		switch (resultCode) {
		case RESULT_OK:
			String string = data.getStringExtra("name");
			tv_name.setText(string);
			contactDB.updateContactName(string, contact.user_id);
			contact.setNickname(string);
			break;

		default:
			break;
		}
	}

	private void togglePopupWindow() {
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		} else {
			View vv = findViewById(R.id.photo_views);
			// The popup opens as a dropdown under the photo_views view.
			mWindow.showAsDropDown(vv);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes closes an open popup and is then handled as usual.
		if (mWindow != null) {
			if (mWindow.isShowing())
				mWindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

}
