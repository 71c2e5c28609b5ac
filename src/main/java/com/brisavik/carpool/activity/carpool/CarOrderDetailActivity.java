/*
 * Order detail screen for an order passed as a serialized AllWayItem in the "item" extra. Every
 * onResume posts that order's id to the detail endpoint, with a handler that holds the activity.
 * The phone and chat buttons read detailItem, which starts as an empty CarOrderItem. The cancel
 * icon opens a confirm dialog whose OK button gets a CarOrderUpdateClickListener, and update posts
 * a fixed status to the update endpoint. The map view is driven from the activity's pause, resume
 * and destroy callbacks.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.CarOrderItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class CarOrderDetailActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.iv_chat_red)
	private ImageView iv_chat;
	@ViewInject(click = "onClick", id = R.id.iv_phone)
	private ImageView iv_phone;
	@ViewInject(id = R.id.tv_order_num)
	TextView tv_order_num;
	@ViewInject(id = R.id.tv_date_day)
	TextView tv_date_day;
	@ViewInject(id = R.id.tv_order_status)
	TextView tv_order_status;
	@ViewInject(id = R.id.tv_on_bus_place)
	TextView tv_on_bus_place;
	@ViewInject(id = R.id.tv_order_time)
	TextView tv_order_time;
	@ViewInject(id = R.id.tv_order_start)
	TextView tv_order_start;
	@ViewInject(id = R.id.tv_order_end)
	TextView tv_order_end;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	ImageView iv_cancel;
	@ViewInject(id = R.id.bmapView)
	private MapView mapView;
	@ViewInject(id = R.id.tv_owner_name)
	TextView tv_owner_name;
	@ViewInject(id = R.id.iv_head)
	ImageView iv_head;
	private boolean flag = true;
	static String startStr;
	static String endStr;
	String phoneNum ;
	AllWayJsonItem.AllWayItem item;
	CarOrderItem detailItem = new CarOrderItem();

	private void showCancelDialog() {
		View view = inflater.inflate(R.layout.z_dialog_order, null);
		Dialog dialog = BaseHelper.defineDialog(mContext, view);
		// The width is divided before it is multiplied, in integers. For example, 1080 px gives
		// 1080/3*2 = 720, and 1000 px gives 333*2 = 666.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mApplication.getWidthPixels() / 3 * 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setLayout(params.width, params.height);
		dialog.show();
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		bt_cancel.setOnClickListener(new DismissDialogListener(this, dialog));
		bt_ok.setOnClickListener(new CarOrderUpdateClickListener(this));
	}
	
	/**
	 * Depends on item having been read in onCreate, which always runs before onResume calls this.
	 */
	private void loadOrderDetail(){
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id",item.order_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app-backend.example/Carpool/appOrder/carDetailOrder.do",params,new CarOrderDetailResponseHandler(this));
	}

	/**
	 * Sends the fixed status code "3" and uses the order's line_type as "type". The reply is
	 * handled by CarOrderStatusResponseHandler.
	 */
	final void update(String orderId) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		params.put("order_status", "3");
		params.put("type", item.line_type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app-backend.example/Carpool/appOrder/updateOrder.do",params,new CarOrderStatusResponseHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			showCancelDialog();
			break;
		case R.id.iv_phone:
			// The number to dial is taken from the username field of detailItem. A null or empty
			// value shows a toast instead of opening the dialer.
			phoneNum = detailItem.username;
			if(phoneNum!=null&&!phoneNum.equals("")){
			Intent intent = new Intent(Intent.ACTION_DIAL);  
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// without the user.
			intent.setData(Uri.parse("tel:"+phoneNum));   
			startActivity(intent);
			}else{
				BaseHelper.shortToast(mContext, "手机号不存在");
			}
			break;
		case R.id.iv_chat_red:
			Intent intent1 = new Intent(mContext, ChatActivity.class);
			intent1.putExtra("chat_name", detailItem.nickname);
			intent1.putExtra("friend_id", detailItem.user_id);
			startActivity(intent1);
			// The detail screen closes once the chat screen with this user has started.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_porder_deail);
		Intent intent = getIntent();
		// A missing "item" extra leaves item null, and loadOrderDetail reads item.order_id on the
		// first resume.
		item = (AllWayJsonItem.AllWayItem) intent.getSerializableExtra("item");
		tv_title.setText("订单详情");
		iv_cancel.setImageResource(R.drawable.ic_cancel_order);
		// setPadding takes pixels, so the icon gets 10 px of right padding whatever the screen
		// density.
		iv_cancel.setPadding(0, 0, 10, 0);
	}

	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
		// Reloading on every resume refreshes the details after returning from the dialer, chat or
		// dialog.
		loadOrderDetail();
		super.onResume();
	}
}
