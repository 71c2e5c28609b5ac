/*
 * Shows one searched carpool line offered by a car owner, filled from the SearchLineItem passed as
 * the "item" intent extra, and offers booking, calling, chatting and opening the owner's profile.
 * onCreate copies the item's fields into the injected views once, and onClick later reads the same
 * item and the cached path and type to build each follow-up intent. Booking depends on the
 * application's pass flag: only "1" opens the boarding-place screen, and other values show the
 * verification dialog. The screen also listens on EventBus for a FlagHolder so that another screen
 * can close it.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.CarFriendDetailActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.domain.PassPlaceItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description: 搜索车主的界面
 */
public class CarSearchDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(click = "onClick", id = R.id.iv_phone)
	private TextView tv_phone;
	@ViewInject(click = "onClick", id = R.id.iv_chat_red)
	private TextView tv_chat;
	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_book;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_car_owner_infor)
	private TextView tv_car_owner;
	@ViewInject(id = R.id.tv_carpool_type2)
	private TextView tv_carpool_type2;
	@ViewInject(id = R.id.tv_start_time2)
	private TextView tv_start_time2;
	@ViewInject(id = R.id.tv_start_date2)
	private TextView tv_go_date2;
	@ViewInject(id = R.id.tv_start_line)
	private TextView tv_start_line;
	@ViewInject(id = R.id.tv_finish_line)
	private TextView tv_finish_line;
	@ViewInject(id = R.id.tv_seat_num)
	private TextView tv_seat_num;
	@ViewInject(id = R.id.tv_seat_price)
	private TextView tv_seat_price;
	@ViewInject(id = R.id.tv_pass_place)
	private TextView tv_pass_place;
	@ViewInject(id = R.id.tv_line_remark)
	private TextView tv_line_remark;

	/**
	 * Set once in onCreate from the intent and read by every click handler, so the extra must be
	 * present or onCreate throws on the first field access.
	 */
	private SearchLineItem item;
	private ArrayList<PassPlaceItem> passList;

	private String path;
	/**
	 * Owner kind copied from the item; onClick compares it with "01", "msr" and "02" to pick the
	 * profile screen.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_search_car);
		// The subscriber is removed in closeActivity when the posted flag is true, and in
		// onDestroy.
		EventBus.getDefault().register(this, "closeActivity", FlagHolder.class);
		item = (SearchLineItem) getIntent().getSerializableExtra("item");
		tv_title.setText(item.nickname);
		tv_car_owner.setText("车主：" + item.nickname + " " + item.car_color + " "
				+ item.car_id + " " + item.license_plate_number);
		tv_start_line.setText(item.start_point);
		tv_finish_line.setText(item.end_point);
		tv_start_time2.setText(item.departure_time);
		tv_go_date2.setText(item.departure_date);
		tv_seat_num.setText(item.order_seat + "个");
		tv_seat_price.setText("￥" + item.seat_cost);

		passList = item.list;
		StringBuffer passbuffer = new StringBuffer();
		// Each pass-through point goes on its own line. Embedded newlines are removed and the
		// names are joined with "\n" without a trailing separator, so ["A\nB", "C"] gives "AB\nC".
		// A null or empty list shows "暂无".
		if (passList == null || passList.size() == 0) {
			tv_pass_place.setText("暂无");
		} else {
			for (int j = 0; j < passList.size(); j++) {
				if (j != passList.size() - 1) {
					passbuffer.append(passList.get(j).pass_name
							.replace("\n", "")
							+ "\n");
				} else {
					passbuffer.append(passList.get(j).pass_name.replace("\n",
							""));
				}
			}
			tv_pass_place.setText(passbuffer.toString());
		}
		if (BaseHelper.isNull(item.remark)) {
			tv_line_remark.setText("暂无");
		} else {
			tv_line_remark.setText(item.remark);
		}
		path = item.path;
		type = item.type;
		// A path that BaseHelper.isNull reports as empty, or a single space, means there is no
		// avatar, so the bundled head image is used; any other path is loaded by fBitmap.
		if (BaseHelper.isNull(path) || " ".equals(path)) {
			iv_head.setImageResource(R.drawable.ic_chat_head);
		} else {
			fBitmap.display(iv_head, path);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Shows the owner verification prompt for the given audit status.
	 */
	private void showAuditMessage(String auditStatus) {
		// Codes "0", "2" and "3" get their own prompts; any other value leaves the text null. The
		// same status is handed to CarSearchDetailDialogListener together with this activity.
		String btnText = null;
		if (auditStatus.equals("0")) {
			btnText = "正在审核,请等待";
		} else if (auditStatus.equals("2")) {
			btnText = "审核未通过,请重新上传";
		} else if (auditStatus.equals("3")) {
			btnText = "认证车主后，才能发布路线或接单哦";
		}
		BaseHelper.createDialog(mContext, "快来认证，我们一起出发", btnText,
				android.R.drawable.ic_dialog_info,
				new CarSearchDetailDialogListener(CarSearchDetailActivity.this,auditStatus)).show();
	}

	/**
	 * Called through EventBus; closes this screen when the flag is set.
	 */
	public void closeActivity(FlagHolder flag) {
		if (flag.getValue()) {
			finish();
			EventBus.getDefault().unregister(this);
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle;
		switch (v.getId()) {
		case R.id.bt_finish:
			// Only pass flag "1" may book; otherwise the flag itself picks the prompt, so "2"
			// shows the re-upload message.
			if (mApplication.getPassFlag().equals("1")) {
				intent.setClass(mContext, SetBusPlaceActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("item", item);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showAuditMessage(mApplication.getPassFlag());
			}
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_head:
			// Types "01" and "msr" open the car-friend profile with id, type and verification
			// flag; "02" opens the contact profile with only the id.
			if (type.equals("01") || type.equals("msr")) {
				intent.setClass(mContext, CarFriendDetailActivity.class);
				intent.putExtra("id", item.user_id);
				intent.putExtra("type", type);
				intent.putExtra("verifyFlag", item.isVerification);
			} else if (type.equals("02")) {
				intent.setClass(mContext, ContactDetailActivity.class);
				intent.putExtra("id", item.user_id);
			}
			startActivity(intent);
			break;
		case R.id.iv_phone:
			// ACTION_DIAL only opens the dialer with the owner's username as the number, so no
			// call is placed without the user.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + item.username));
			startActivity(dialIntent);
			break;
		case R.id.iv_chat_red:
			// When the line's owner is the logged-in user, a toast is shown and the method returns
			// before any intent starts.
			if (item.user_id.equals(mApplication.getUserId_2())) {
				BaseHelper.shortToast(mContext, "暂不允许与自己聊天");
				return;
			}
			intent.setClass(mContext, ChatActivity.class);
			intent.putExtra("chat_name", item.nickname);
			intent.putExtra("friend_id", item.user_id);
			startActivity(intent);
			break;
		}
	}

}
