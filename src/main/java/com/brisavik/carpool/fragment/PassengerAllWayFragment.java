/*
 * Lists the current user's passenger lines as a paged, pull-to-refresh list with one status line
 * per entry. initViews builds the list and adapter, attaches the item-click and refresh listeners,
 * and requests page 1. loadLines posts the user and page and passes this fragment to the response
 * handler. updateListState hands the fragment's items list to the adapter before adjusting the
 * list's visibility and pull mode. onRefresh empties the list and starts again at page 1, while
 * onLoadMore asks for the next page.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.brisavik.carpool.view.XListView.XListViewListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PassengerAllWayFragment extends Fragment implements XListViewListener {
    boolean loading;
    public enum RefreshType {
        REFRESH, LOAD_MORE
    };

    RefreshType refreshType = RefreshType.LOAD_MORE;
    PassengerAllWayAdapter adapter;
    private LayoutInflater inflater;
    PullToRefreshListView refreshListView;
    CarApplication app;
    Context activity;
    private ListView listView;
    /**
     * After the first updateListState, this same object is also the adapter's list, so clearing or
     * filling it here changes what the adapter reads.
     */
    ArrayList<AllWayItem> items = new ArrayList<AllWayItem>();
    /**
     * One-based page number, sent as pageCount; it is reset to 1 by onRefresh and resetPage and
     * raised by onLoadMore.
     */
    int page = 1;
    PleaseDialogFragment loadingDialog;
	/**
	 * Needs no arguments: the request depends only on the user id held by the application object.
	 */
	public static PassengerAllWayFragment newInstance() {
		PassengerAllWayFragment bf = new PassengerAllWayFragment();
		return bf;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the adapter can inflate rows later.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_deal_way, null, true);
		initViews(view);
		return view;
	}
	

    /**
     * The dialog and the adapter are set up before loadLines, which shows the dialog at once; the
     * refresh listener comes last.
     */
    private void initViews(View view) {
        activity = getActivity();
        app = CarApplication.getInstance();
        loadingDialog = PleaseDialogFragment.newInstance(getFragmentManager());
        adapter = new PassengerAllWayAdapter();
        refreshListView = (PullToRefreshListView)view.findViewById( R.id.pull_refresh_lists );
        listView = refreshListView.getRefreshableView();
        refreshListView.setMode( Mode.BOTH );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PassengerAllWayItemClickListener(this));
        loadLines();
        refreshListView.setOnRefreshListener(new PassengerAllWayRefreshListener(this));
    }
    /**
     * Rewinds the counter only; the items already held stay in the list.
     */
    final void resetPage(){
        page = 1;
    }
    /**
     * Shows the dialog and posts one page for the current user, with the page size fixed at "10".
     * The reply goes to PassengerAllWayResponseHandler, which holds this fragment.
     */
    final void loadLines() {
        loadingDialog.showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", app.getUserId_2());
        params.put("pageSize", "10");
        params.put("pageCount", page);
        PassengerAllWayResponseHandler handler = new PassengerAllWayResponseHandler(this);
        client.post("http://api.service.example/Carpool/appCarpool/allPassengerLineList.do", params, handler);
    }
    /**
     * The list is cleared before page 1 is fetched again, so a pull from the top does not stack
     * page 1 on top of old rows.
     */
    @Override
    public void onRefresh() {
        // 从最顶上刷新，则将数据清空
        items.clear();
        page = 1;
        loadLines();
    }
    public void updateListState(int state1) {
        // Passes the fragment's own list on every call, so the adapter redraws with whatever the
        // list now holds, even when the state value matches no case.
        adapter.setItems(items);
        switch (state1) {
            // Case 1 hides the list when it is empty. Case 2 shows it with both pull directions.
            // Case 3 shows an empty list with pull-from-start only. Other values change nothing.
            case 1:
                if (items.size() == 0) {
                    refreshListView.setVisibility(View.GONE);
                }
                break;
            case 2:
                refreshListView.setVisibility(View.VISIBLE);
                refreshListView.setMode(Mode.BOTH); // 可以往下拉
                break;
            case 3:
                if (items.size() == 0) {
                    refreshListView.setVisibility(View.VISIBLE);
                    refreshListView.setMode(Mode.PULL_FROM_START);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Raises the page before the request, so page n+1 is fetched; a failed call leaves the counter
     * already raised.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadLines();
    }

    /**
     * The adapter holds its list reference and draws one row per passenger line, with the status
     * text taken from a line-type/status key.
     */
    class PassengerAllWayAdapter extends BaseAdapter{
        private ArrayList<AllWayItem> items;
        public void setItems(ArrayList<AllWayItem> items){
            this.items = items;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return items!=null? items.size():0;
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PassengerAllWayViewHolder holder = null;
            if(convertView == null){
                holder = new PassengerAllWayViewHolder();
                convertView = inflater.inflate(R.layout.lv_item_order_passenger, null);
                holder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
                holder.operateTime = (TextView) convertView.findViewById(R.id.tv_operate_time);
                holder.startPoint = (TextView) convertView.findViewById(R.id.tv_start_point);
                holder.endPoint = (TextView) convertView.findViewById(R.id.tv_end_point);
                holder.departureDate = (TextView) convertView.findViewById(R.id.tv_departure_date);
                holder.statusButton = (Button) convertView.findViewById(R.id.tv_order_status);
                holder.seatAndPrice = (TextView) convertView.findViewById(R.id.tv_seat_and_price);
                holder.departureIcon = (ImageView) convertView.findViewById(R.id.tv_departure_date01);
                holder.divider = convertView.findViewById(R.id.view1);//分割线
                holder.topDivider = convertView.findViewById(R.id.order_view1);
                holder.bottomDivider = convertView.findViewById(R.id.order_view2);
                convertView.setTag(holder);
            }else{
                holder = (PassengerAllWayViewHolder) convertView.getTag();
            }
            // Guards the first draw, before setItems has given the adapter a list.
            if(items!=null && items.size()>0 && holder!=null){
                AllWayItem item = items.get(position);
                holder.startPoint.setText(item.start_point);
                holder.endPoint.setText(item.end_point);
                holder.operateTime.setText(CarApplication.StrToDate(item.departure_date, item.departure_time));
                // Line type "00" shows the booked seat count with the car_text05 icon; any other
                // type shows the seats left with car_text03, each with the price per seat.
                if(item.line_type.equals("00")){
                	//预订多少座位，每座多少钱
                	holder.departureIcon.setImageResource(R.drawable.car_text05);
                	String info = "预订 " + item.seat_count + " 个座位，每座 " + item.per_seat_cost + " 元";
                	holder.departureDate.setText(info);	
                }else{
                	holder.departureIcon.setImageResource(R.drawable.car_text03);
                	String info = "剩余 " + item.seat_left + " 个座位，每座 " + item.per_seat_cost + " 元";
                	holder.departureDate.setText(info);	
                }
                // A two-part key, for example line type "01" with status "02" giving "0102",
                // matched against the cases below.
                String line_status = item.line_type + item.line_status;
                // Overdue wins over every status except "03", so a finished line still shows its
                // completed text with seats and cost even after it expires.
                if(item.isoverdue.equals("1")&&!item.line_status.equals("03")){
                	System.err.println("line_status:" + item.line_status);
                	holder.statusButton.setText("已过期");
                }else{
                    if(line_status.equals("0000")){//已发布，等待车主接单
                    	holder.statusButton.setText("已发布，等待车主接单");
                	}else if(line_status.equals("0101")){//您已申请，等待车主同意
                		holder.statusButton.setText("您已申请，等待车主同意");
                	}else if(line_status.equals("0102")){//车主已同意，请按时上车
                		holder.statusButton.setText("车主已同意，请按时上车");
                	}else if(line_status.equals("0180")){//订单已由车主取消
                		holder.statusButton.setText("订单已由车主取消");
                	}else if(line_status.equals("0190")){//订单已由您取消
                		holder.statusButton.setText("订单已由您取消");
                	}else if(line_status.equals("0199")){//车主已拒绝
                		holder.statusButton.setText("车主已拒绝");
                	}else if(line_status.equals("0103")||line_status.equals("0003")){//订单已完成，20座，已支付59.00元
                		holder.statusButton.setText("订单已完成，" + item.order_seats + " 座，已支付 " + item.order_cost + " 元" );
                	}else if(line_status.equals("0001")){//1 位车主已接单，请处理
               		 	// The text starts with the apply count from the item, for example "1
               		 	// 位车主已接单，请处理".
               		 	holder.statusButton.setText(item.apply_count + " 位车主已接单，请处理");
               	 	}else if(line_status.equals("0002")){//您已付款，请按时上车
               		 	holder.statusButton.setText("您已付款，请按时上车");
               	 	}else{
               		 	// An unknown key blanks the text, so a recycled row does not keep the
               		 	// previous line's status.
               		 	holder.statusButton.setText("");
               	 	}

                }
                
            }
            return convertView;
        }
    }
    
    /**
     * Plain holder kept in each row's tag, so the view lookups happen only when a row is first
     * inflated.
     */
    class PassengerAllWayViewHolder{
        private TextView orderNum, operateTime, startPoint, endPoint,departureDate, seatAndPrice;
        private Button statusButton;
        private View divider, topDivider, bottomDivider;
        private ImageView departureIcon;

       
    }
}
