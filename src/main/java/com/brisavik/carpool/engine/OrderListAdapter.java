/*
 * Renders AllWayItem records as order rows showing start and end points, optional sub-points, a
 * seat and price line, and a status label. The label is chosen from the concatenated line type and
 * status codes. setOrders replaces the list and redraws, and getView reuses row views through an
 * OrderViewHolder tag.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private ArrayList<AllWayItem> orders;

	private int lastViewType;

	private LayoutInflater inflater;
	
	private Context context;
	
	private final int viewTypeCount = 2;

	private final int viewTypeSent = 0;

	private final int viewTypeReceived = 1;

	public OrderListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setOrders(ArrayList<AllWayItem> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty until setOrders is called.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every position reports viewTypeReceived, so although getViewTypeCount reports two types, all
	 * rows share one layout and any recycled view fits any row.
	 */
	@Override
	public int getItemViewType(int position) {
		return viewTypeReceived;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder = null;
		AllWayItem item = orders.get(position);
		lastViewType = getItemViewType(position);
		// The layout is inflated only for new rows, and its nine child views are cached in the
		// holder tag for reuse.
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_order, null);
			viewHolder.operateTime = (TextView) convertView.findViewById(R.id.tv_operate_time);
			viewHolder.startPoint = (TextView) convertView.findViewById(R.id.tv_start_point);
			viewHolder.endPoint = (TextView) convertView.findViewById(R.id.tv_end_point);
			viewHolder.subPoints = (TextView) convertView.findViewById(R.id.tv_sub_points);
			viewHolder.departureDate = (TextView) convertView.findViewById(R.id.tv_departure_date);
			viewHolder.statusButton = (Button) convertView.findViewById(R.id.tv_order_status);
			viewHolder.subPointsLayout = (RelativeLayout) convertView.findViewById(R.id.tv_departure01);
			viewHolder.divider = convertView.findViewById(R.id.order_view4);
			viewHolder.departureIcon = (ImageView) convertView.findViewById(R.id.tv_departure_date02);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		
		// The sub-points block and its divider show only when sub_points is longer than one
		// character. Both are hidden otherwise, so a recycled row never keeps another order's
		// sub-points.
		if(item.sub_points.length() > 1){
			viewHolder.subPointsLayout.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.subPoints.setText(item.sub_points);
		}else{
			viewHolder.subPointsLayout.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
		}
		
		//预订个数，预留个数
		if(item.line_type.equals("00")){
			// Line type "00" reports seats booked (seat_count). Every other type reports seats
			// left, each with the per-seat cost.
			viewHolder.departureIcon.setImageResource(R.drawable.car_text05);
			String str = "预订 " + item.seat_count +
					" 个座位，每座 " + item.per_seat_cost+" 元";
			viewHolder.departureDate.setText(str);
		}else{
			viewHolder.departureIcon.setImageResource(R.drawable.car_text03);
			// An empty seat_left is shown as "0" in this line.
			String seat_left =  item.seat_left.length() > 0 ? item.seat_left : "0" ;
			String str = "剩余 " + seat_left +" 个座位，每座 " + item.per_seat_cost+" 元";
			viewHolder.departureDate.setText(str);
		}
		
		viewHolder.startPoint.setText(item.start_point);
		viewHolder.endPoint.setText(item.end_point);
		viewHolder.operateTime.setText(CarApplication.StrToDate(item.departure_date,
				item.departure_time));
		
		// The status key joins type and status, so type "01" with status "02" gives "0102" for the
		// checks below.
		String line_status = item.line_type + item.line_status;
		
		// The overdue flag "1" wins over every status except line_status "03". For example, a
		// completed "0103" order still shows its completion text when overdue.
		if(item.isoverdue.equals("1") && !item.line_status.equals("03")){
			viewHolder.statusButton.setText("已过期");
		}else{
			if(line_status.equals("0100")){
				viewHolder.statusButton.setText("已发布，等待乘客申请");
			}else if(line_status.equals("0101")){
				viewHolder.statusButton.setText(item.apply_count+"位乘客已预订，请处理");
			}else if(line_status.equals("0102")){
				// Booked seats are seat_count minus seat_left, so "4" and "1" show 3 booked and 1
				// left. Here seat_left is parsed directly, so an empty value throws
				// NumberFormatException rather than counting as 0.
				if(Integer.parseInt(item.seat_left) > 0){
					int order_seats = Integer.parseInt(item.seat_count) - Integer.parseInt(item.seat_left);
					String temp = "已订 " + order_seats +" 座，余 " +
							Integer.parseInt(item.seat_left) + " 座，请按时出发";
					viewHolder.statusButton.setText(temp);
				}else{
					String temp = "已订 " + Integer.parseInt(item.seat_count) +" 座，满座，请按时出发";
					viewHolder.statusButton.setText(temp);
				}	
			}else if(line_status.equals("0080")){
				viewHolder.statusButton.setText("订单已由您取消");
			}else if(line_status.equals("0090")){
				viewHolder.statusButton.setText("订单已由乘客取消");
			}else if(line_status.equals("0099")){
				viewHolder.statusButton.setText("乘客已拒绝");
			}else if(line_status.equals("0103") || line_status.equals("0003")){
				viewHolder.statusButton.setText("订单已完成，" + item.order_seats+" 座，共收款 " + item.order_cost+" 元");
			}else if(line_status.equals("0001")){
				viewHolder.statusButton.setText("您已接单，等待乘客同意");
			}else if(line_status.equals("0002")){
				viewHolder.statusButton.setText("乘客已付款，请按时出发");
			}else{
				// Unmatched keys clear the label so a recycled row shows no stale status.
				viewHolder.statusButton.setText("");
			}	
		}
		
		return convertView;
	}

	private class OrderViewHolder {
		private TextView operateTime;

		private TextView startPoint, endPoint, subPoints, departureDate;

		private Button statusButton;

		private RelativeLayout subPointsLayout;
		
		private View divider;
		
		private ImageView departureIcon;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
}
