/*
 * Shows one of the user's own carpool lines, passed as an AllWayJsonItem.AllWayItem in the "item"
 * extra, together with the orders that passengers placed on it. onCreate fills the header from the
 * item and starts loadOrders, which posts the line id and hands the reply to
 * CarWayDetailResponseHandler. WayOrderAdapter renders whatever list is given to setItems, and
 * each row offers actions that depend on the order's status code. updateOrderStatus posts a new
 * status for one order, and CarWayOrderHandler receives the result. The share button sends a fixed
 * link through the system chooser.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.LineOrderItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description: 我的拼车路线详情界面
 */
public class CarWayDetailActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;
	@ViewInject(id = R.id.tv_seat)
	private TextView tv_seat;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(id = R.id.tv_start_line)
	private TextView tv_start;	
	@ViewInject(id = R.id.tv_end_line)
	private TextView tv_finish_line;
	@ViewInject(id = R.id.lv_order_detail)
	private MyListView lv_order_detail;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.scrollview)
	private ScrollView mScrollView;
	ArrayList<LineOrderItem> list = new ArrayList<LineOrderItem>();
	/**
	 * Assigned from the intent in onCreate before loadOrders runs, because loadOrders reads its
	 * line id to build the request.
	 */
	AllWayJsonItem.AllWayItem item;
	WayOrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_way_pass);
		mScrollView.smoothScrollTo(0, 0);
		Intent intent = getIntent();
		tv_title.setText("路线详情");
		iv_share.setImageResource(R.drawable.ic_share);
		tv_start.requestFocus();
		tv_start.setFocusable(true);
		tv_start.setFocusableInTouchMode(true);
		item = (AllWayJsonItem.AllWayItem) intent.getSerializableExtra("item");
		tv_start.setText(item.start_point);
		// Only the text before the first newline of the end point is shown, so "Station\nExit B"
		// becomes "Station".
		tv_finish_line.setText(item.end_point.split("\n")[0]);
		tv_start_time.setText(item.departure_date
				+ "  " + item.departure_time + "出发");
		tv_seat.setText("剩余" + item.surplusSeat + "个座位，" + item.price + "/元座");
		// The request is asynchronous and the adapter is created right after it. Until setItems is
		// called, the adapter's count is 0 and the list stays empty.
		loadOrders();
		adapter = new WayOrderAdapter();
		lv_order_detail.setAdapter(adapter);
	}

	/**
	 * Requests the orders placed on this line.
	 */
	private void loadOrders() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("line_id", item.line_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/lineOrderList.do", params,
				new CarWayDetailResponseHandler(CarWayDetailActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT,
					"http://share.rideshare.example/game/?id=3248");
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		}
	}

	class WayOrderAdapter extends BaseAdapter {
		/**
		 * Reference to the enclosing activity, reachable from the adapter that each row listener
		 * is constructed with.
		 */
		final CarWayDetailActivity activity = CarWayDetailActivity.this;
		private ArrayList<LineOrderItem> orderList;

		public void setItems(ArrayList<LineOrderItem> items) {
			this.orderList = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list, before the first setItems, counts as zero rows.
			return orderList == null ? 0 : orderList.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null; getView reads rows by position from orderList instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WayOrderViewHolder holder;
			// Rows are recycled. A fresh row is inflated and its views are cached in a
			// WayOrderViewHolder stored as the tag, while a reused row takes its holder from the
			// tag, so each field below is set again for the new position.
			if (convertView == null) {
				holder = new WayOrderViewHolder();
				convertView = inflater.inflate(R.layout.lv_item_way_order, null);
				holder.ivOwnerHead = (ImageView) convertView
						.findViewById(R.id.iv_owner_head);
				holder.tvOrderNum = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.tvOrderTime = (TextView) convertView
						.findViewById(R.id.tv_order_time);
				holder.tvOwnerName = (TextView) convertView
						.findViewById(R.id.tv_owner_name);
				holder.ivPhone = (ImageView) convertView
						.findViewById(R.id.iv_phone);
				holder.ivChat = (ImageView) convertView
						.findViewById(R.id.iv_chat);
				holder.tvOrderInfo = (TextView) convertView
						.findViewById(R.id.tv_seat_and_price);
				holder.btnStatus = (Button) convertView
						.findViewById(R.id.left_button);
				holder.btnAction = (Button) convertView
						.findViewById(R.id.right_button);
				convertView.setTag(holder);
			} else {
				holder = (WayOrderViewHolder) convertView.getTag();
			}
			LineOrderItem item = orderList.get(position);
			holder.tvOrderNum.setText("订单编号：" + item.order_num);
			holder.tvOrderTime.setText("订单提交时间：" + item.operate_time);
			holder.tvOwnerName.setText(item.nickname);
			if (item.path == null || item.path.equals("")) {
				holder.ivOwnerHead.setImageResource(R.drawable.ic_chat_head);
			} else {
				mApplication.displayPicture(holder.ivOwnerHead, item.path);
			}
			String state = "";
			// Status "0" gets its own text, and any other code is parsed and used as an index into
			// AppPaths.orderStatusTexts: "4" reads element 4. Codes must therefore be numeric and
			// lie within that array.
			if (item.order_status.equals("0")) {
				state = "等待车主接单";
			} else {
				state = AppPaths.orderStatusTexts[Integer
				                         .parseInt(item.order_status)];
			}
			// Each branch sets visibility, text and listener explicitly, and clears the status
			// button's listener where it should not act, because a recycled row still carries the
			// previous order's settings. "0" gets two clickable buttons, "5" a rating action, "3"
			// and "2" a status label only, and every other code a cancel action.
			if (item.order_status.equals("0")) {
				holder.btnStatus.setVisibility(View.VISIBLE);
				holder.btnAction.setVisibility(View.VISIBLE);
				holder.btnAction.setText("确认接单");
				holder.btnStatus.setOnClickListener(new OrderState2ClickListener(this, item));
				holder.btnAction.setOnClickListener(new OrderState1ClickListener(this,item));
			} else if (item.order_status.equals("5")) {
				holder.btnStatus.setVisibility(View.VISIBLE);
				holder.btnAction.setVisibility(View.VISIBLE);
				holder.btnAction.setText("评价");
				holder.btnStatus.setText("订单已完成");
				holder.btnStatus.setOnClickListener(null);
				holder.btnAction.setOnClickListener(new CommentOrderClickListener(this,item));
			} else if (item.order_status.equals("3")) {
				holder.btnStatus.setVisibility(View.VISIBLE);
				holder.btnStatus.setText("订单已撤销");
				holder.btnStatus.setOnClickListener(null);
				holder.btnAction.setVisibility(View.GONE);
			} else if (item.order_status.equals("2")) {
				holder.btnStatus.setVisibility(View.VISIBLE);
				holder.btnStatus.setText("订单已拒绝");
				holder.btnStatus.setOnClickListener(null);
				holder.btnAction.setVisibility(View.GONE);
			} else {
				holder.btnStatus.setVisibility(View.GONE);
				holder.btnAction.setVisibility(View.VISIBLE);
				holder.btnAction.setText("撤销订单");
				holder.btnAction.setOnClickListener(new OrderState3ClickListener(this,item));
			}
			// For boarding point "Gate", distance 120, 2 seats and price 30, this gives
			// "在Gate上车\n距起点120米\n2个座位 共计30元", followed by the status line.
			holder.tvOrderInfo.setText("在" + item.boarding_location + "上车"
					+ "\n距起点" + item.distance + "米\n" + item.seat_count
					+ "个座位 共计" + item.price + "元\n" + state);
			holder.ivChat.setOnClickListener(new ChatWithPassengerClickListener(this,item));
			holder.ivPhone.setOnClickListener(new CallPassengerClickListener(this,item));
			return convertView;
		}
	}

	/**
	 * Sends a new status for the given order.
	 */
	final void updateOrderStatus(String orderid, String status, String rejectWhat) {
		// rejectWhat is sent as the "type" parameter beside the order id and the new status; the
		// loading dialog is shown before posting.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id", orderid);
		params.put("order_status", status);
		params.put("type", rejectWhat);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/updateOrder.do", params,
				new CarWayOrderHandler(this));
	}

	/**
	 * Caches a row's child views so that getView looks them up only when the row is first
	 * inflated.
	 */
	private class WayOrderViewHolder {
		private ImageView ivOwnerHead;
		private TextView tvOwnerName;
		private TextView tvOrderNum;
		private TextView tvOrderTime;
		private TextView tvOrderInfo;
		private Button btnStatus;
		private Button btnAction;
		private ImageView ivChat;
		private ImageView ivPhone;
	}

}
