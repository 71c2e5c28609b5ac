/*
 * Shows the signed-in passenger's carpool lines as a paged list fetched from the server, with pull
 * gestures at both ends. initView wires the pull-to-refresh list, the adapter and the listeners.
 * loadList then posts the user id, a page size of 10 and the current pageIndex, and hands the
 * response to a handler that is given this fragment. The items list and pageIndex are the shared
 * state: onRefresh clears items and restarts at page 1, and onLoadMore advances the page.
 * updateListState pushes items into the adapter and sets the list's visibility and pull mode.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PassengerDealWayFragment extends Fragment implements XListView.IXListViewListener{
	public enum RefreshType{
		REFRESH,
		LOAD_MORE
	}
	Context context;
	private LayoutInflater inflater;
	private ListView listView;
	
	PullToRefreshListView refreshListView;
	
	PleaseDialogFragment pleaseDialog;
	protected CarApplication carApp;
	boolean isLoading;
	OrderAdapter adapter;
	RefreshType refreshType=RefreshType.LOAD_MORE;
	/**
	 * Accumulates rows across pages; the adapter is handed this same list object, so changes made
	 * to it show up on the next notify.
	 */
	ArrayList<AllWayItem> items=new ArrayList<AllWayJsonItem.AllWayItem>();
	/**
	 * 1-based page number sent as pageCount; reset to 1 on refresh and incremented on load more.
	 */
	int pageIndex=1;
	private void initView(View v){
		context=getActivity();
		carApp=CarApplication.getInstance();
		pleaseDialog=PleaseDialogFragment.newInstance(getFragmentManager());
		adapter=new OrderAdapter();
		
		refreshListView=(PullToRefreshListView)v.findViewById(R.id.pull_refresh_lists);
		listView =refreshListView.getRefreshableView();
		// Mode.BOTH enables pull-down from the top and pull-up from the bottom; updateListState
		// may narrow it later.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new OrderAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PassengerDealWayItemClickListener(this));
		/**加载订单列表*********/
		loadList();
		refreshListView.setOnRefreshListener(new PassengerDealWayRefreshListener(this));
	}
	
	public static PassengerDealWayFragment newInstance(){
		PassengerDealWayFragment f=new PassengerDealWayFragment();
		return f;
	}
	
	final void resetPage(){
		pageIndex=1;
	}
	
	final void loadList(){
		// The waiting dialog is shown before each request starts.
		pleaseDialog.showDialog();
		RequestParams params = new RequestParams();
		AsyncHttpClient ah = new AsyncHttpClient();
		params.put("user_id",carApp.getUserId_2());
		params.put("pageSize","10");
		params.put("pageCount", pageIndex);
		ah.post("http://api.service.example/Carpool/appCarpool/pendingPassengerLineList.do", params, new PassengerDealWayResponseHandler(this));
	}
	
	@Override
	public void onRefresh() {//下拉刷新
		// Clearing before the request means the reloaded first page replaces the rows already
		// shown instead of being appended to them.
		items.clear();
		pageIndex=1;
		loadList();
	}
	@Override
	public void onLoadMore() {//上拉加载更多
		// pageIndex moves forward before the request, so after the first load of page 1 the next
		// pull asks for page 2.
		pageIndex++;
		loadList();
	}
	
	/**
	 * Re-binds items to the adapter first, then adjusts the list. Code 1 hides the list only when
	 * there are no rows, and code 2 shows it with pulls at both ends. Code 3 with no rows shows it
	 * with only pull-from-top, so the empty list can still be refreshed. Any other code changes
	 * only the data.
	 */
	public void updateListState(int code){
		adapter.setItems(items);
		switch (code) {
		case 1:
			if(items.size()==0){
				refreshListView.setVisibility(View.GONE);
			}
			break;
		case 2:
			refreshListView.setVisibility(View.VISIBLE);
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case 3:
			if(items.size()==0){
				refreshListView.setVisibility(View.VISIBLE);
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		}
	}
	
	/**
	 * Binds AllWayItem rows to lv_item_order_passenger views; it holds no data until setItems is
	 * called, and getCount reports 0 until then.
	 */
	class OrderAdapter extends BaseAdapter{
		private ArrayList<AllWayItem> items;
		public void setItems(ArrayList<AllWayItem> items){
			this.items=items;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so ids do not follow a row when the list is
			// reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder=null;
			// Views are inflated once per recycled row and their child views cached in an
			// OrderViewHolder tag, so later calls skip findViewById; inflation uses the inflater
			// stored in onCreateView.
			if(convertView==null){
				holder=new OrderViewHolder();
				convertView=inflater.inflate(R.layout.lv_item_order_passenger, null);
				holder.orderNumView=(TextView)convertView.findViewById(R.id.tv_order_num);
				holder.operateTimeView=(TextView)convertView.findViewById(R.id.tv_operate_time);
				holder.startPointView=(TextView)convertView.findViewById(R.id.tv_start_point);
				holder.endPointView=(TextView)convertView.findViewById(R.id.tv_end_point);
				holder.departureDateView=(TextView)convertView.findViewById(R.id.tv_departure_date);
				holder.statusButton=(Button)convertView.findViewById(R.id.tv_order_status);
				holder.seatAndPriceView=(TextView)convertView.findViewById(R.id.tv_seat_and_price);
				holder.statusIcon=(ImageView)convertView.findViewById(R.id.tv_departure_date01);
				holder.view1=convertView.findViewById(R.id.view1);
				holder.orderView1=convertView.findViewById(R.id.order_view1);
				holder.orderView2=convertView.findViewById(R.id.order_view2);
				convertView.setTag(holder);
			}else{
				holder=(OrderViewHolder)convertView.getTag();
			}
			if(items!=null&&items.size()>0&&holder!=null){
				AllWayItem item=items.get(position);
				holder.startPointView.setText(item.start_point);
				holder.endPointView.setText(item.end_point);
				holder.operateTimeView.setText(CarApplication.StrToDate(item.departure_date,item.departure_time));
				// line_type "00" rows show the number of seats the passenger booked with one icon;
				// all other types show the seats still left with another.
				if(item.line_type.equals("00")){

					holder.statusIcon.setImageResource(R.drawable.car_text05);
					String seatAndPrice="预订 "+item.seat_count+" 个座位，每座 "+item.per_seat_cost+" 元";
					holder.departureDateView.setText(seatAndPrice);
				}else{
					
					holder.statusIcon.setImageResource(R.drawable.car_text03);
					String seatAndPrice="剩余 "+item.seat_left+" 个座位，每座 "+item.per_seat_cost+" 元";
					holder.departureDateView.setText(seatAndPrice);
				}
				// The status key is the two codes joined: line_type "01" with line_status "02"
				// gives "0102", shown as the driver having accepted.
				String status=item.line_type+item.line_status;
				// An overdue flag of "1" overrides every status text unless line_status is "03",
				// so completed rows keep their completion text. line_type, isoverdue and
				// line_status must be non-null, since equals is called on them.
				if(item.isoverdue.equals("1")&&!item.line_status.equals("03")){
					holder.statusButton.setText("已过期");
				}else{
					if(status.equals("0000")){
					holder.statusButton.setText("已发布，等待车主接单");
					}else if(status.equals("0101")){
					holder.statusButton.setText("您已申请，等待车主同意");
					}else if(status.equals("0102")){
					holder.statusButton.setText("车主已同意，请按时上车");
					}else if(status.equals("0180")){
					holder.statusButton.setText("订单已由车主取消");
					}else if(status.equals("0190")){
					holder.statusButton.setText("订单已由您取消");
					}else if(status.equals("0199")){
					holder.statusButton.setText("车主已拒绝");
					}else if(status.equals("0103")||status.equals("0003")){
					holder.statusButton.setText("订单已完成，"+item.order_seats+" 座，已支付 "+item.order_cost+" 元");
					}else if(status.equals("0001")){
					holder.statusButton.setText(item.apply_count+" 位车主已接单，请处理");
					}else if(status.equals("0002")){
					holder.statusButton.setText("您已付款，请按时上车");
					}else{
					// Unmatched combinations clear the button text, so a recycled row does not
					// show a stale status.
					holder.statusButton.setText("");
					}
				}
			}
			return convertView;
		}
		
	}
	class OrderViewHolder{
		private Button statusButton;

		private View view1;

		private View orderView1;

		private View orderView2;

		private ImageView statusIcon;

		private TextView orderNumView;

		private TextView operateTimeView;

		private TextView startPointView;

		private TextView endPointView;

		private TextView departureDateView;

		private TextView seatAndPriceView;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored for the adapter's getView, which inflates rows with it.
		this.inflater=inflater;
		View v=inflater.inflate(R.layout.fragment_deal_way, null, true);
		initView(v);
		return v;
	}



}
