/*
 * Shows the details of one carpool order passed in as an AllWayItem under the "item" extra,
 * choosing a layout by line_type and embedding an OrderDetail fragment in dd_details. The boarding
 * and cancel dialogs hand their buttons to listener classes, and updateOrderStatus posts the new
 * status to updateOrder with a handler that is told which status was sent. openCommentLine and
 * openOrderConfirm start screens for a result; when one returns RESULT_OK, the fragment is rebuilt
 * from the same item and order type. finishWithResult and setResultData let those helpers report
 * back to this screen's caller.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.CarOrderItem;
import com.brisavik.carpool.fragment.OrderDetail;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单详情界面
 */
public class POrderDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_cancel_order;
	
	@ViewInject(id = R.id.tv_order_start)
	private TextView tv_order_start;
	@ViewInject(id = R.id.tv_order_end)
	private TextView tv_order_end;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(id = R.id.bt_money)
	private TextView bt_money;
	@ViewInject(id = R.id.tv_remarks)
	private TextView tv_remarks;
	@ViewInject(id = R.id.bt_after)
	private TextView bt_after;
	@ViewInject(id = R.id.bt_after01)
	private RelativeLayout bt_after01;
	@ViewInject(id = R.id.rl_boundary05)
	private View rl_boundary05;

	/**
	 * onCreate dereferences this with no null check, so a missing "item" extra throws;
	 * updateOrderStatus also needs it for its type.
	 */
	AllWayJsonItem.AllWayItem item;

	private String startStr;
	private String endStr;
	private String order_type;
	
	private boolean flag = true;

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.dd_details, fragment);
		transaction.commit();
	}

	/**
	 * Starts as an empty CarOrderItem; the chat and dial actions read its nickname, user_id and
	 * username.
	 */
	private CarOrderItem detailItem = new CarOrderItem();

	@SuppressWarnings("deprecation")
	private void showOnBusDialog() {

		View contentView = inflater.inflate(R.layout.z_dialog_on_bus, null);

		Dialog mDialog = BaseHelper.defineDialog(mContext, contentView);
		// The dialog is two-thirds of the screen width, dividing before multiplying: 1000 px gives
		// 1000/3 = 333, times 2 = 666.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mApplication
				.getWidthPixels()
				/ 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
		mDialog.show();

		Button no_bus = (Button) contentView.findViewById(R.id.bt_no_bus);
		Button on_bus = (Button) contentView.findViewById(R.id.bt_on_bus);

		// "Not on bus" only closes the dialog, while "on bus" passes the dialog to a listener that
		// also gets this activity.
		no_bus.setOnClickListener(new DismissDialogClickListener(mDialog));
		on_bus.setOnClickListener(new OrderAllPassengersClickListener(this, mDialog));
	}

	@SuppressWarnings("deprecation")
	private void showCancelDialog() {

		View contentView = inflater.inflate(R.layout.z_dialog_order, null);

		Dialog mDialog = BaseHelper.defineDialog(mContext, contentView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mApplication
				.getWidthPixels()
				/ 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
		mDialog.show();

		Button cancel = (Button) contentView.findViewById(R.id.bt_cancel);
		Button ok = (Button) contentView.findViewById(R.id.bt_ok);

		cancel.setOnClickListener(new POrderDismissListener(this, mDialog));
		ok.setOnClickListener(new POrderConfirmListener(this, mDialog));
	}

	// 更新订单状态
	void updateOrderStatus(String order_id, String order_status) {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("order_status", order_status);
		params.put("type", item.line_type);

		AsyncHttpClient httpClient = new AsyncHttpClient();
		// The requested status goes to the handler as well, so it can act on the status that was
		// sent.
		httpClient.post("http://api.carpool.example/Carpool/appOrder/updateOrder.do", params,
				new OrderStatusResponseHandler(this, order_status));

	}

	public void onClick(View v) {
		Intent phoneIntent = null;
		switch (v.getId()) {
		case R.id.iv_chat_red:
			Intent chatIntent = new Intent(mContext, ChatActivity.class);
			chatIntent.putExtra("chat_name", detailItem.nickname);
			chatIntent.putExtra("friend_id", detailItem.user_id);
			startActivity(chatIntent);
			// The detail screen closes once the chat opens, so going back from the chat skips it.
			finish();
			break;
		case R.id.iv_phone:
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			phoneIntent = new Intent("android.intent.action.DIAL");
			Uri data = Uri.parse("tel:" + detailItem.username);
			phoneIntent.setData(data);
			startActivity(phoneIntent);
			break;
		case R.id.bt_finish:
			showOnBusDialog();
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			showCancelDialog();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = getIntent();
		item = (AllWayJsonItem.AllWayItem) intent.getSerializableExtra("item");
		order_type = (String) intent.getSerializableExtra("order_type");

		// Line type "00" uses the layout that shows booked seats; any other type shows seats left
		// and optional stopovers. Each branch sets its layout before touching bt_money.
		if (item.line_type.equals("00")) {
			setContentView(R.layout.activity_porder_deail1);

			bt_money.setText("预订 " + item.seat_count + " 座，￥"
					+ item.per_seat_cost + " 元/位");

		} else {
			setContentView(R.layout.activity_porder_deail);
			// Stopover text longer than one character shows the stopover row and its divider;
			// empty or one-character text hides both, and null would throw.
			if (item.sub_points.length() > 1) {
				bt_after01.setVisibility(View.VISIBLE);
				rl_boundary05.setVisibility(View.VISIBLE);
				bt_after.setText(item.sub_points);
			} else {
				bt_after01.setVisibility(View.GONE);
				rl_boundary05.setVisibility(View.GONE);
			}

			bt_money.setText("剩余 " + item.seat_left + " 座，￥"
					+ item.per_seat_cost + " 元/位");
		}

		tv_title.setText("订单详情");

		// The cancel icon is hidden, so onClick's iv_more branch and its cancel dialog cannot be
		// reached by tapping it here.
		iv_cancel_order.setVisibility(View.GONE);

		tv_start_time.setText(CarApplication.StrToDate(item.departure_date,
				item.departure_time));// 出发时间

		tv_order_start.setText(item.start_point);// 出发地点
		tv_order_end.setText(item.end_point);// 到达地点

		tv_remarks.setText(item.remark);// 备注

		showFragment(OrderDetail.newInstance(item, order_type));
	}

	public void openCommentLine(AllWayJsonItem.AllWayItem item, AllWayJsonItem.AllWayItem item_order, String order_type) {
		Intent intent = new Intent();
		intent.setClass(mContext, CommentLineActivity.class);
		intent.putExtra("user_id", item_order.user_id);
		intent.putExtra("line_type", item.line_type);
		intent.putExtra("order_id", item_order.order_id);
		intent.putExtra("order_type", order_type);
		// Request code 1 is used by both helpers; onActivityResult ignores the code and looks only
		// at the result.
		startActivityForResult(intent, 1);
	}

	public void openOrderConfirm(AllWayJsonItem.AllWayItem item, AllWayJsonItem.AllWayItem item_order) {
		Intent intent = new Intent();
		intent.setClass(mContext, OrderConfirmActivity.class);
		intent.putExtra("from", "pp");
		intent.putExtra("item", item);
		intent.putExtra("item_order", item_order);
		startActivityForResult(intent, 1);
	}

	/**
	 * Sets RESULT_OK with the given data and closes; setResultData below records the same result
	 * but leaves the screen open.
	 */
	public void finishWithResult(Intent intent) {
		setResult(RESULT_OK, intent);
		finish();
	}

	public void setResultData(Intent intent) {
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; any other result, including a cancel, leaves the current fragment in
		// place.
		if (-1 == resultCode) {
			showFragment(OrderDetail.newInstance(item, order_type));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static POrderDetailActivity instance = null;

}
