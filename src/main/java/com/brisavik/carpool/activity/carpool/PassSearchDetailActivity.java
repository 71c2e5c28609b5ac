/*
 * Shows a line found by search, either a passenger's request (the "pass" extra is true) or a
 * driver's offer, and lets the user start an order on it. onCreate fills the views from the
 * serialized SearchLineItem and draws a star rating capped at five. It then picks the insurance
 * rate from the application's list by trip distance and subscribes closeActivity to FlagHolder
 * events. Tapping the main button either opens a confirmation dialog directly or first asks the
 * application to refresh the user's certification flag. In that second case it subscribes update
 * to the resulting Flagtem event, and update unsubscribes before deciding which dialog to show.
 * createOrder sends the order using insu_rate, so it depends on onCreate having run. onDestroy
 * drops all subscriptions and clears the static instance.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.Flagtem;
import com.brisavik.carpool.domain.InsuItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 乘客搜索路线详情
 * */
public class PassSearchDetailActivity extends BaseActivity {
	SearchLineItem item;

	@ViewInject(id = R.id.ic_car_star01)
	private ImageView ic_car_star01;
	@ViewInject(id = R.id.ic_car_star02)
	private ImageView ic_car_star02;
	@ViewInject(id = R.id.ic_car_star03)
	private ImageView ic_car_star03;
	@ViewInject(id = R.id.ic_car_star04)
	private ImageView ic_car_star04;
	@ViewInject(id = R.id.ic_car_star05)
	private ImageView ic_car_star05;

	@ViewInject(id = R.id.tv_owner_name)
	private TextView tv_owner_name;
	@ViewInject(id = R.id.tv_remark_person)
	private TextView tv_remark_person;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(id = R.id.tv_order_start)
	private TextView tv_order_start;
	@ViewInject(id = R.id.tv_order_end)
	private TextView tv_order_end;
	// 备注
	@ViewInject(id = R.id.tv_remarks)
	private TextView tv_remarks;
	@ViewInject(id = R.id.tv_car_info)
	private TextView tv_car_info;
	@ViewInject(id = R.id.imageView4)
	private ImageView imageView4;
	@ViewInject(id = R.id.bt_after)
	private TextView bt_after;
	@ViewInject(id = R.id.bt_after01)
	private RelativeLayout bt_after01;
	@ViewInject(id = R.id.rl_boundary05)
	private View rl_boundary05;
	@ViewInject(id = R.id.bt_money)
	private TextView bt_money;

	@ViewInject(id = R.id.bt_finish, click = "onClick")
	private Button bt_finish;
	@ViewInject(click = "onClick", id = R.id.iv_chat_red)
	private ImageView tv_chat;
	@ViewInject(click = "onClick", id = R.id.iv_phone)
	private ImageView tv_phone;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_head)
	private ImageView iv_head;

	/**
	 * Points at the live screen from onCreate until onDestroy, which only clears it if no newer
	 * instance has replaced it.
	 */
	public static PassSearchDetailActivity instance = null;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	Boolean isPass;
	private String insu_rate;
	private InsuItem.Insu insu;
	private String type;
	private String path;
	/**
	 * Guards against registering update a second time when the button is tapped again before the
	 * Flagtem event arrives.
	 */
	private boolean updateRegistered = false;

	/**
	 * Builds the order from the searched line and the current user. The seat count and per-seat
	 * cost are copied from the line, and the insurance cost is the insu_rate chosen in onCreate.
	 * Discount and insurance-plan fields are sent empty, and insu_flag becomes "1" or "0" from the
	 * application's flag.
	 */
	final void createOrder() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("order_type", "00");
		params.put("line_id", item.line_id);
		params.put("line_user_id", item.user_id);
		params.put("book_location", item.start_point);
		params.put("book_longitude", item.start_longitude);
		params.put("book_latitude", item.start_latitude);
		params.put("book_seat", item.seat_count);
		params.put("per_seat_cost", item.per_seat_cost);
		params.put("per_insu_cost", insu_rate);

		params.put("discount_id", "");
		params.put("disc_bal", ""); // 优惠金额
		String insu = mApplication.getInsuFlag() ? "1" : "0";
		params.put("insu_flag", insu);
		params.put("insurances",""); // 保险方案ID
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appCarpool/createOrder.do", params,
				new PassSearchResponseHandler(PassSearchDetailActivity.this));
	}

	/**
	 * A null context is ignored; any other value is cast to Activity, so a non-Activity argument
	 * throws ClassCastException.
	 */
	void finishActivity(Object context) {
		if (context != null) {
			((Activity) context).finish();
		}
	}
	
	/**
	 * True only for null or the exact empty string; a string of spaces counts as non-empty.
	 */
	public static boolean isNullOrEmpty(String s){
		return (s == null || "".equals(s)) ? true : false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so instance is already available while the base class
		// initialises.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_search_pass);
		Intent intent = getIntent();
		item = (SearchLineItem) intent.getSerializableExtra("item");
		isPass = intent.getBooleanExtra("pass", false);
		if (item.user_id.equals(mApplication.getUserId_2())) {
			// INVISIBLE rather than GONE keeps the button's space in the layout when the line
			// belongs to the current user.
			bt_finish.setVisibility(View.INVISIBLE);
		} else {
			bt_finish.setVisibility(View.VISIBLE);
		}
		if (isPass) { // 乘客
			tv_car_info.setVisibility(View.INVISIBLE);
			bt_after01.setVisibility(View.GONE);
			rl_boundary05.setVisibility(View.GONE);
			imageView4.setImageResource(R.drawable.car_text05);
			bt_money.setText("预订 " + item.seat_count + " 座，￥"
					+ item.per_seat_cost + " 元/座");
			bt_finish.setText("立即接单");
		} else { // 司机
			// The via-points row appears only when sub_points is longer than one character, so
			// empty or single-character values hide it.
			if (item.sub_points.length() > 1) {
				bt_after01.setVisibility(View.VISIBLE);
				rl_boundary05.setVisibility(View.VISIBLE);
				bt_after.setText(item.sub_points);
			} else {
				bt_after01.setVisibility(View.GONE);
				rl_boundary05.setVisibility(View.GONE);
			}

			tv_car_info.setVisibility(View.VISIBLE);
			imageView4.setImageResource(R.drawable.car_text03);
			bt_money.setText("剩余 " + item.seat_count + " 座，￥"
					+ item.per_seat_cost + " 元/座");
			tv_car_info.setText(item.car_type + "/"
					+ item.car_color + "/" + item.car_number);
		
			bt_finish.setText("立即订座");
		}
		
		tv_title.setText(item.nickname+"的路线");
		tv_owner_name.setText(item.nickname);
		
		if (item.sex.equals("00")) {
			Drawable leftDrawable = getResources()
					.getDrawable(R.drawable.ic_male);
			// setCompoundDrawables uses the drawable's existing bounds, so they are set to its
			// intrinsic minimum size first; the icon is placed to the right of the name.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			tv_owner_name.setCompoundDrawables(null, null, leftDrawable, null);
		} else {
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.ic_female);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			tv_owner_name.setCompoundDrawables(null, null, leftDrawable, null);
		}
		
		tv_remark_person.setText(item.star_num+"人评价");
		String startTime = CarApplication.StrToDate(item.departure_date, item.departure_time);
		tv_start_time.setText(startTime);
		tv_order_start.setText(item.start_point);
		tv_order_end.setText(item.end_point);
		tv_remarks.setText(item.remark);
		path = item.path;
		if (!BaseHelper.isNull(path) && !" ".equals(path)) {
			fBitmap.display(iv_head, path);
		} else {
			iv_head.setImageResource(R.drawable.ic_chat_head);
		}
		
		ImageView[] starImages = {ic_car_star01,ic_car_star02,ic_car_star03,ic_car_star04,ic_car_star05};	 
		// Caps the rating at five. For example, "3" fills stars 0 to 2, then diff is 2, which
		// marks stars 4 and 3 as empty. A value of "7" gives number 5 and diff 0.
		int number = Integer.parseInt(item.star_count) > 5 ? 5
				: Integer.parseInt(item.star_count);
		for(int i = 0; i < number; i++){
			starImages[i].setImageResource(R.drawable.ic_car_star);
		}
		int diff = 5 - (Integer.parseInt(item.star_count) > 5 ? 5
				: Integer.parseInt(item.star_count));
		for(int i = 0; i < diff; i++){
			starImages[4-i].setImageResource(R.drawable.ic_car_star02);
		}
		
		System.out.println("保险利率---->"+mApplication.getInsuList()+"");
		
		// Trips over 100 use the second insurance entry with a fallback of "3.00", and shorter
		// trips use the first entry with "1.00". The fallback applies when the list is too short
		// or the entry's rate is null or empty; for example, distance "150.5" with a one-entry
		// list gives "3.00".
		if ((Float.parseFloat(item.distance)) > 100) {	
			if(mApplication.getInsuList().size() > 1){
				if(isNullOrEmpty(mApplication.getInsuList().get(1).insu_rate)){
					insu_rate = "3.00";
				}else{
					insu_rate = mApplication.getInsuList().get(1).insu_rate;
				}
			}else{
				insu_rate = "3.00";
			}			
		} else {
			if(mApplication.getInsuList().size()>0){
				if(isNullOrEmpty(mApplication.getInsuList().get(0).insu_rate)){
					insu_rate = "1.00";
				}else{
					insu_rate = mApplication.getInsuList().get(0).insu_rate;
				}
			}else{
				insu_rate = "1.00";
			}
		}
		
		// Uses EventBus's named-method registration, so FlagHolder events are delivered to
		// closeActivity.
		EventBus.getDefault().register(this, "closeActivity",FlagHolder.class);
	}

	private void showTipDialog(String msg) {
		BaseHelper.createDialog(
				mContext, "提示", msg,
				android.R.drawable.ic_dialog_alert,
				new PassSearchDialogClickListener(
						PassSearchDetailActivity.this)).show();
	}

	private void showCarStatusDialog(String status) {
		String warning = null;
		// Codes other than the four listed leave warning null, and the dialog is shown without a
		// message.
		if (status.equals("00")) {
			warning = "认证车主后，才能发布路线或接单哦";
		} else if (status.equals("01")) {
			warning = "审核通过";
		} else if (status.equals("02")) {
			warning = "正在审核，请等待";
		} else if (status.equals("99")) {
			warning = "审核未通过";
		}
		BaseHelper.createDialog(
				mContext, "快来认证，我们一起出发", warning,
				android.R.drawable.ic_dialog_info,
				new IdentityVerifyDialogClickListener(
						PassSearchDetailActivity.this, status)).show();
	}

	/**
	 * Only a true flag closes the screen; the unregister here is repeated harmlessly by onDestroy.
	 */
	public void closeActivity(FlagHolder flagHolder) {
		if(flagHolder.getValue()){
			finish();
			EventBus.getDefault().unregister(this);
		}
		
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_finish:
			if (isPass) {
				// When the car flag is not yet "01", the flag is re-requested and the decision is
				// deferred to update once the Flagtem event arrives.
				if ("01".equals(mApplication.getCarFlag())) { // 经过认证的车主
					showTipDialog("确定要接单吗？");
				} else {
					mApplication.getCarFlagRequest("car");
					if (!updateRegistered) {
						updateRegistered = true;
						EventBus.getDefault().register(this, "update",
								Flagtem.class);
					}
				}
			} else { // 乘客
				// A line with no seats left ("0") stops here with a toast instead of opening the
				// confirmation dialog.
				if (item.seat_left.equals("0")) {
					BaseHelper.shortToast(mContext, "余座不足!");
					return;
				}
				showTipDialog("确定要订座吗？");
			}
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_head:
			mApplication.goToDetail(mContext, item.come_no, item.user_id);
			break;
		case R.id.iv_phone:
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the line owner's username as the number; the
			// user still has to place the call.
			intent1.setData(Uri.parse("tel:" + item.username));
			startActivity(intent1);
			break;
		case R.id.iv_chat_red:
			// Chatting with oneself is refused before any chat intent is built.
			if (item.user_id.equals(mApplication.getUserId_2())) {
				BaseHelper.shortToast(mContext, "暂不允许与自己聊天");
				return;
			} else {
				intent.setClass(mContext,ChatActivity.class);
				intent.putExtra("chat_type", "single_chat");
				intent.putExtra("chat_name", item.nickname);
				intent.putExtra("friend_id", item.user_id);
				intent.putExtra("phone_num", item.username);
				intent.putExtra("type", item.type);
				intent.putExtra("path", item.path);
				intent.putExtra("come_no", item.come_no);
				startActivity(intent);
			}
			break;
		
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void update(Flagtem bean) {
		// Unsubscribes first and clears updateRegistered, so the next button tap can register
		// again for a fresh Flagtem event.
		EventBus.getDefault().unregister(this, Flagtem.class);
		updateRegistered = false;
		// For "pass", either a passenger or a car flag of "01" allows booking, subject to the seat
		// check. Otherwise the status dialog shows the passenger flag, while every other event
		// type is judged by the car flag alone.
		if (bean.type.equals("pass")) {
			if ("01".equals(mApplication.getPassFlag())
					|| "01".equals(mApplication.getCarFlag())) {
				if (item.seat_left.equals("0")) {
					BaseHelper.shortToast(mContext, "余座不足!");
					return;
				}
				showTipDialog("确定要订座吗？");
			} else {
				showCarStatusDialog(mApplication.getPassFlag());
			}
		} else {
			if ("01".equals(mApplication.getCarFlag())) {
				showTipDialog("确定要接单吗？");
			} else {
				showCarStatusDialog(mApplication.getCarFlag());
			}
		}
	}
	
}
