/*
 * Shows a departed line with a map. onCreate reads an AllWayItem from the "name" extra and
 * loadDepartList posts its line id and the app's current coordinates, with the reply going to
 * StartResponseHandler. Tapping rl_start opens a dialog built from startItem and item whose close,
 * phone, chat and cancel controls are wired to separate listeners. updateOrderStatus posts a
 * status change handled by StartOrderResponseHandler, and the pause, resume and destroy callbacks
 * are forwarded to the MapView.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.StartItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class StartActivity extends BaseActivity  {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id = R.id.bmapView)
	private MapView mapView;
	@ViewInject(id=R.id.iv_head)
	ImageView iv_head;
	@ViewInject(id=R.id.tv_friend_name)
	TextView tv_name;
	@ViewInject(click="onClick",id=R.id.rl_start)
	RelativeLayout rl_start;
	@ViewInject(id=R.id.tv_friend_distance)
	TextView tv_distance;
	@ViewInject(id=R.id.tv_time)
	TextView tv_time;
	private String startStr, endStr;

	/**
	 * Read by showCancelOrderDialog but never assigned here, so it must be set before rl_start is
	 * clicked or the dialog dereferences null.
	 */
	StartItem startItem;

	ArrayList<StartItem> startList = new ArrayList<StartItem>();
	/**
	 * Assigned in onCreate; loadDepartList, updateOrderStatus and the dialog text all read it, so
	 * they depend on onCreate having run first.
	 */
	AllWayJsonItem.AllWayItem item;

	private void loadDepartList() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("line_id", item.line_id);
		params.put("current_latitude", mApplication.getLatitude());
		params.put("current_longitude",mApplication.getLongitude());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/departList.do", params,
				new StartResponseHandler(this));

	}

	/**
	 * Unlike loadDepartList it also sends item.line_type as "type", and its reply goes to
	 * StartOrderResponseHandler.
	 */
	final void updateOrderStatus(String order_id, String order_status) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("order_status", order_status);
		params.put("type", item.line_type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/updateOrder.do", params,
				new StartOrderResponseHandler(this));

	}

	private void showCancelOrderDialog() {
		View dialogView = inflater.inflate(R.layout.z_dialog_cancel_order, null);
		// This local dialog shadows the inherited loading dialog field; the close and cancel
		// listeners receive the local one so they dismiss this popup.
		final Dialog dialog = BaseHelper.defineDialog(mContext, dialogView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Width is nine tenths of the screen width, e.g. 1080 px gives 972, while the height stays
		// WRAP_CONTENT so it fits the content.
		dialog.getWindow().setLayout(CarApplication.widthPixels * 9 / 10, params.height);
		dialog.show();

		ImageView iv_owner_head = (ImageView) dialogView.findViewById(R.id.iv_owner_head);
		ImageView iv_close_dialog = (ImageView) dialogView.findViewById(R.id.iv_close_dialog);
		Button bt_cancel_order = (Button) dialogView.findViewById(R.id.bt_cancel_order);
		TextView tv_way_infor = (TextView) dialogView.findViewById(R.id.tv_way_infor);
		TextView tv_owner_name = (TextView) dialogView.findViewById(R.id.tv_owner_name);
		ImageView iv_phone = (ImageView) dialogView.findViewById(R.id.iv_phone);
		ImageView iv_chat = (ImageView) dialogView.findViewById(R.id.iv_chat);

		// The head image is loaded from path only when path is non-null and not a single space;
		// otherwise the default chat head drawable is shown.
		if (startItem.path != null && !startItem.path.equals(" ")) {
			fBitmap.display(iv_owner_head, startItem.path);
		} else {
			iv_owner_head.setImageResource(R.drawable.ic_chat_head);
		}
		tv_owner_name.setText(startItem.nickname);
		// Builds five lines: boarding location, distance from the start in metres, time in
		// minutes, seat count with total price, and a waiting-for-driver note.
		tv_way_infor.setText("在" + startItem.boarding_location + "上车" + "\n" + "距起点" + startItem.distance + "米" + "\n"
				+ "约" + startItem.time + "分钟" + "\n" + item.seat_count + "个座位 " + "共计" + item.price + "元" + "\n"
				+ "等待车主发车");

		iv_close_dialog.setOnClickListener(new StartDismissListener(this, dialog));
		iv_phone.setOnClickListener(new PhoneClickListener2(this));
		iv_chat.setOnClickListener(new StartChatClickListener(this));
		bt_cancel_order.setOnClickListener(new StartOrderClickListener(this, dialog));

	}

	/**
	 * Bound through the ViewInject click attributes on title_back and rl_start; other ids do
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.rl_start:
			showCancelOrderDialog();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_start);
		iv_back.setImageResource(R.drawable.ic_exit);
		iv_back.setPadding(10, 0, 0, 0);
		tv_title.setText("已出发");
		Intent intent = getIntent();
		// The "name" extra must hold a serializable AllWayItem; if it is absent, item is null and
		// the next line throws.
		item = (AllWayJsonItem.AllWayItem) intent.getSerializableExtra("name");
		
		this.startStr = item.start_point;
		this.endStr = item.end_point;
		
		// Called after item is assigned because the request reads item.line_id.
		loadDepartList(); 
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown, matching the order used in
		// onPause.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
