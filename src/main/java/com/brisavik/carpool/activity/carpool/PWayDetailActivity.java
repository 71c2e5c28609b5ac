/*
 * Shows the detail of one of the user's own published lines and the orders placed on it, with
 * per-order actions. onCreate fills the header from the serialized line passed in the intent and
 * attaches an empty adapter. onResume then posts the line id to the order-list endpoint each time
 * the screen returns to the foreground. The response is handed to LineOrderListResponseHandler,
 * and updateOrderStatus posts status changes to LineUpdateResponseHandler. Row listeners receive
 * this activity and the row's order, so any action they take runs against the current list.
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

public class PWayDetailActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.lv_order_detail)
	private MyListView lv_order_detail;
	@ViewInject(id = R.id.tv_start_line)
	private TextView tv_start;
	@ViewInject(id = R.id.tv_end_line)
	private TextView tv_finish_line;
	@ViewInject(id = R.id.tv_seat)
	private TextView tv_seat;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(id = R.id.scrollview)
	private ScrollView mScrollView;

	/**
	 * Read from the "item" extra in onCreate and required by every later step, including the
	 * request body of loadOrderList and the price summary in each row.
	 */
	AllWayJsonItem.AllWayItem wayItem;
	ArrayList<LineOrderItem> list = new ArrayList<LineOrderItem>();
	OrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_way_pass);
		// Resets the scroll position to the top when the content is first laid out.
		mScrollView.smoothScrollTo(0, 0);
		Intent intent = getIntent();
		tv_title.setText("路线详情");
		iv_share.setImageResource(R.drawable.ic_share);
		tv_start.requestFocus();
		tv_start.setFocusable(true);
		tv_start.setFocusableInTouchMode(true);
		wayItem = (AllWayJsonItem.AllWayItem) intent.getSerializableExtra("item");
		tv_start.setText(wayItem.start_point);
		// Only the text before the first newline of end_point is shown, so a multi-line end point
		// shows its first line only.
		tv_finish_line.setText(wayItem.end_point.split("\n")[0]);
		tv_start_time.setText(wayItem.departure_date + " " + wayItem.departure_time + "出发");
		// Price text is built from the raw strings, so "2" seats at "30" reads as 2 seats at 30
		// per seat.
		tv_seat.setText("需要" + wayItem.surplusSeat + "个座位，"
				+ wayItem.price + "/元座");
		adapter = new OrderListAdapter();
		lv_order_detail.setAdapter(adapter);
		lv_order_detail.setOnItemClickListener(new WayOrderItemClickListener(this));
	}

	/**
	 * Shows the loading dialog before posting, and leaves the result to
	 * LineOrderListResponseHandler; onResume calls it on every resume, so the list reloads after
	 * returning from another screen.
	 */
	private void loadOrderList() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("line_id", wayItem.line_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appOrder/lineOrderList.do", params,
				new LineOrderListResponseHandler(this));
	}

	/**
	 * Posts one order's new status together with a confirmation type, using the same
	 * loading-dialog pattern as loadOrderList.
	 */
	final void updateOrderStatus(String orderId, String status,String confirmType) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		params.put("order_status", status);
		params.put("type", confirmType);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appOrder/updateOrder.do", params,
				new LineUpdateResponseHandler(this));
	}

	/**
	 * Row data comes only through setItems; until then items is null and getCount reports zero
	 * rows, so getItem and getView are not asked for any position.
	 */
	class OrderListAdapter extends BaseAdapter {
		private ArrayList<LineOrderItem> items;

		public void setItems(ArrayList<LineOrderItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through a ViewHolder2 kept in its tag, so every text, image and
		 * listener is reassigned on each bind rather than only when the row is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (null == convertView) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.lv_item_way_order, null);
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_owner_head);
				holder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
				holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.ownerName = (TextView) convertView.findViewById(R.id.tv_owner_name);
				holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
				holder.chatIcon = (ImageView) convertView.findViewById(R.id.iv_chat);
				holder.summary = (TextView) convertView.findViewById(R.id.tv_seat_and_price);
				holder.leftButton = (Button) convertView.findViewById(R.id.left_button);
				holder.rightButton = (Button) convertView.findViewById(R.id.right_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			final LineOrderItem listItem = items.get(position);
			holder.orderNum.setText("订单编号：" + listItem.order_num);
			holder.orderTime.setText("订单提交时间：" + listItem.operate_time);
			holder.ownerName.setText(listItem.nickname);
			
			String orderStatusStr;
			// Status "0" has its own label; any other status is parsed as an index into
			// AppPaths.orderStatusTexts, for example "3" selects element 3.
			if(listItem.order_status.equals("0")){
				orderStatusStr = "等待乘客接单";
			}else {
				orderStatusStr = AppPaths.orderStatusTexts[Integer.parseInt(listItem.order_status)];
			}
			// The total uses the line's seat count and price, not the order's, so every row shows
			// the same figure; for example "3" seats at "25.5" gives 76.5.
			double totalprice = Integer.parseInt(wayItem.surplusSeat) * Double.parseDouble(wayItem.price);
			holder.summary.setText("\n" +wayItem.surplusSeat+"个座位 \n共计"+ totalprice + "元" + "\n" + orderStatusStr);
			
			// The explicit else branch is needed because a recycled row would otherwise keep the
			// previous order's avatar.
			if (null != listItem.path && !listItem.path.equals("")) {
				PWayDetailActivity.this.mApplication.getFinalBitmap().display(holder.headImage, listItem.path);
			}else {
				holder.headImage.setImageResource(R.drawable.ic_chat_head);
			}
			
			holder.phoneIcon.setOnClickListener(new PhoneClickListener(PWayDetailActivity.this, listItem));
			holder.chatIcon.setOnClickListener(new OrderChatClickListener(PWayDetailActivity.this, listItem));
			/**
			 * 通过holder对控件重新赋值
			 * */
			if (null != holder) {
				// 刚下单
				if (listItem.order_status.equals("0")) {
					// A new order ("0") shows both buttons, with the left one rejecting the order
					// and the right one accepting it.
					holder.leftButton.setVisibility(View.VISIBLE);
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setText("同意");
					holder.leftButton.setText("拒绝");
					holder.leftButton.setOnClickListener(new OrderCancelClickListener(PWayDetailActivity.this, listItem));
					holder.rightButton.setOnClickListener(new OrderRebookClickListener(PWayDetailActivity.this, listItem));
					// 订单已经完成
				} else if (listItem.order_status.equals("5")) {
					// A completed order ("5") offers only a rating action on the right button.
					holder.leftButton.setText("订单已完成");
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setText("评价");
					holder.rightButton.setOnClickListener(new OrderCommentClickListener(PWayDetailActivity.this, listItem));

				} else if (listItem.order_status.equals("3")) {
					holder.leftButton.setText("订单已取消");
					holder.rightButton.setVisibility(View.GONE);
				} else if (listItem.order_status.equals("2")) {
					holder.leftButton.setVisibility(View.VISIBLE);
					holder.leftButton.setText("订单已拒绝");
					holder.rightButton.setVisibility(View.GONE);
				} else {
					// Every status not matched above falls through to this branch, which wires the
					// left button to cancellation and the right button to boarding.
					holder.leftButton.setText("撤销订单");
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setText("上车");
					holder.rightButton.setOnClickListener(new OrderDetailClickListener(PWayDetailActivity.this,listItem));
					holder.leftButton.setOnClickListener(new OrderConfirmClickListener(PWayDetailActivity.this, listItem));					
				}
				
			}
			return convertView;
		}
	}
	
	private class ViewHolder2 {
		private ImageView headImage;
		private TextView ownerName;
		private TextView orderNum;
		private TextView orderTime;
		private TextView summary;
		private Button leftButton;
		private Button rightButton;
		private ImageView phoneIcon;
		private ImageView chatIcon;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			PWayDetailActivity.this.finish();
			break;
		case R.id.iv_more:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");// 纯文本
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, "http://share.carpool.example/game/?id=3248");
			Intent intent2 = Intent.createChooser(intent, "分享到");
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onResume() {
		// The reload is started before super.onResume, so the loading dialog shows as soon as the
		// screen becomes visible.
		loadOrderList();
		super.onResume();
	}
}
