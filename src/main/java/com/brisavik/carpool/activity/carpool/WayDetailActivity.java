/*
 * Shows a line's details from the UserCarItem in the "item" extra and lists its orders. onCreate
 * fills the header, calls loadLineOrders, which posts the line id with WayDetailLineOrdersHandler
 * as the reply handler, and then installs an OrderAdapter. Each row renders an order as HTML and
 * wires its buttons by order_status to state listeners. updateOrderStatus posts a new status
 * handled by WayDetailOrderResponseHandler, and the share icon opens StartActivity.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.LineOrderItem;
import com.brisavik.carpool.domain.UserCarItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.MyListView;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class WayDetailActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_start_line)
	private TextView tv_start;
	@ViewInject(id = R.id.tv_end_line)
	private TextView tv_finish_line;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(id = R.id.tv_seat)
	private TextView tv_seat;
	@ViewInject(id = R.id.lv_order_detail)
	private MyListView lv_order_detail;

	private UserCarItem item;

	private int page_now = 1;

	private void loadLineOrders() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("line_id", item.line_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/lineOrderList.do", params,
				new WayDetailLineOrdersHandler(this));
		// The post is asynchronous, so this runs right after the request is issued and before any
		// reply arrives.
		onOrdersLoaded();
	}
	
	private void onOrdersLoaded(){
		
	}

	ArrayList<LineOrderItem> list = new ArrayList<LineOrderItem>();
	OrderAdapter adapter;

	class OrderAdapter extends BaseAdapter {
		final WayDetailActivity activity = WayDetailActivity.this;

		private ArrayList<LineOrderItem> orders;

		/**
		 * Keeps the caller's list reference and refreshes the view, so the adapter shows that same
		 * list rather than its own copy.
		 */
		public void setOrders(ArrayList<LineOrderItem> orders) {
			this.orders = orders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which lets the adapter be attached before any orders
			// have arrived.
			return this.orders == null ? 0 : this.orders.size();
		}

		@Override
		public Object getItem(int position) {
			// Always returns null, so anything needing a row's order must index orders by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LineOrderItem item = orders.get(position);
			OrderViewHolder holder;
			// The first use of a row view inflates it and caches its child views in a holder kept
			// in the view's tag; recycled views reuse that holder.
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.lv_item_way_order, null);
				holder.ownerHead = (ImageView) convertView.findViewById(R.id.iv_owner_head);
				holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_num);
				holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.ownerName = (TextView) convertView.findViewById(R.id.tv_owner_name);
				holder.orderInfo = (TextView) convertView.findViewById(R.id.tv_seat_and_price);
				holder.acceptButton = (Button) convertView.findViewById(R.id.right_button);
				holder.cancelButton = (Button) convertView.findViewById(R.id.left_button);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}

			holder.orderId = orders.get(position).order_id;
			holder.orderNumber.setText("订单编号：" + orders.get(position).order_num);
			holder.orderTime.setText("订单提交时间：" + orders.get(position).operate_time);
			holder.ownerName.setText(orders.get(position).nickname);
			// order_status must be a decimal number within the bounds of
			// AppPaths.orderStatusTexts. Otherwise Integer.valueOf or the array lookup throws.
			String infoStr = "在" + "<font color='red'>" + orders.get(position).boarding_location + "</font>" + "上车" + "<br/>"
					+ "距起点" + "<font color='red'>" + orders.get(position).distance + "米</font>" + "<br/>"
					+ orders.get(position).seat_count + "个座位" + " 共计" + orders.get(position).price + "元" + "<br/>"
					+ AppPaths.orderStatusTexts[Integer.valueOf(orders.get(position).order_status)];

			holder.orderInfo.setText(Html.fromHtml(infoStr));

			if (orders.get(position).path != null && !orders.get(position).path.equals("")) {
				mApplication.displayPicture(holder.ownerHead, orders.get(position).path);
			}
			if (holder != null) {
				// The first time a holder is used it captures the layout label of the cancel
				// button, so a recycled row relabelled for review or cancel can restore it for a
				// status "0" order.
				if (holder.cancelText == null) {
					holder.cancelText = holder.cancelButton.getText();
				}
				// Status "0" shows both buttons with the accept and decline listeners; "3" or "6"
				// hide accept and turn the other into a review label; any other status offers only
				// cancel.
				if (item.order_status.equals("0")) {
					holder.acceptButton.setVisibility(View.VISIBLE);
					holder.cancelButton.setText(holder.cancelText);
					holder.acceptButton.setOnClickListener(new WayDetailOrderState1Listener(this, item));
					holder.cancelButton.setOnClickListener(new WayDetailOrderState2Listener(this, item));
				}
				else if (item.order_status.equals("3") || item.order_status.equals("6")) {
					holder.acceptButton.setVisibility(View.GONE);
					holder.cancelButton.setText("评价");
					// Clearing the listener stops a recycled row from keeping a click action bound
					// to an earlier order.
					holder.cancelButton.setOnClickListener(null);
				} else {
					holder.acceptButton.setVisibility(View.GONE);
					holder.cancelButton.setText("撤销订单");
					holder.cancelButton.setOnClickListener(new WayDetailOrderState3Listener(this, item));
				}

			}

			return convertView;
		}

	}

	private class OrderViewHolder {
		private String orderId;
		private ImageView ownerHead;
		private TextView orderNumber;
		private TextView orderTime;
		private TextView ownerName;
		private TextView orderInfo;
		private Button acceptButton;
		private Button cancelButton;
		private CharSequence cancelText;
	}

	/**
	 * Unlike StartActivity.updateOrderStatus, it sends no "type" parameter.
	 */
	final void updateOrderStatus(String order_id, String order_status) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("order_status", order_status);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appOrder/updateOrder.do", params,
				new WayDetailOrderResponseHandler(this));

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			startActivity(new Intent(mContext, StartActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_way_pass);
		Intent intent = getIntent();
		tv_title.setText("路线详情");
		iv_share.setImageResource(R.drawable.ic_share);

		tv_start.requestFocus();
		tv_start.setFocusable(true);
		tv_start.setFocusableInTouchMode(true);

		item = (UserCarItem) intent.getSerializableExtra("item");
		tv_start.setText(item.start_point);
		// Only the text before the first newline of end_point is shown; e.g. "A\nB" displays "A".
		tv_finish_line.setText(item.end_point.split("\n")[0]);
		tv_start_time.setText(item.departure_date + "  " + item.departure_time + "出发");
		tv_seat.setText("剩余" + item.surplusSeat + "个座位，" + item.price + "/元座");

		// The reply is delivered asynchronously, so the adapter created on the next lines exists
		// before the handler can use it.
		loadLineOrders();
		adapter = new OrderAdapter();
		lv_order_detail.setAdapter(adapter);
	}
}
