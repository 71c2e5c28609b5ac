/*
 * Shows the orders on one carpool line as a paged, pull-to-refresh list. newInstance stores the
 * line and the order type in the arguments bundle. onCreateView reads them back, inflates the
 * layout, and initViews wires the list, adapter and refresh listener, then fires the first
 * request. loadOrders posts the user, page and line fields and hands this fragment to a response
 * handler; onRefresh restarts at page 1 with an emptied list, and onLoadMore asks for the next
 * page. The inner adapter turns each order into a row whose texts and two buttons depend on a key
 * built from the order type, the line type and the order status.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class OrderDetail extends Fragment implements XListViewListener {
    boolean loading;
    public enum RefreshType {
        REFRESH, LOAD_MORE
    };

    RefreshType refreshType = RefreshType.LOAD_MORE;
    /**
     * Created in initViews and bound to the list there; it draws only the list it was given
     * through setItems, not the items field directly.
     */
    OrderDetailAdapter adapter;
    /**
     * Order type read from the arguments. It leads every row key, and in each full row it chooses
     * between car details ("00") and a boarding place (anything else), so it must be set before
     * any row is drawn.
     */
    String orderType;
    /**
     * The line whose orders are listed. Its line_id and line_type go into every request, its
     * line_type goes into every row key, and its isoverdue flag decides whether the accept button
     * is enabled.
     */
    AllWayItem line;
    /**
     * Written by getView only for completed-order rows: true for a row whose iseval is "1", false
     * otherwise. It therefore holds the state of the last such row drawn, not of any particular
     * order.
     */
    Boolean evaluated;
    private LayoutInflater inflater;
    PullToRefreshListView refreshListView;
    CarApplication app;
    Context activity;
    private ListView listView;
    /**
     * Orders gathered across pages; onRefresh empties it before page 1 is asked for again.
     */
    ArrayList<AllWayItem> items = new ArrayList<AllWayItem>();
    /**
     * One-based page number, sent as pageCount. onLoadMore raises it before each request, and
     * onRefresh and resetPage put it back to 1.
     */
    int page = 1;
    /**
     * Built in initViews before the first request, because loadOrders shows it at the start of
     * every request.
     */
    PleaseDialogFragment loadingDialog;
	/**
	 * Puts the line (as a Serializable) and the order type in the arguments bundle, so
	 * onCreateView can read them back even when the fragment is re-created.
	 */
	public static OrderDetail newInstance(AllWayItem line, String orderType) {
		OrderDetail bf = new OrderDetail();
		Bundle args = new Bundle();
		args.putSerializable("line", line);
		args.putString("orderType", orderType);
		bf.setArguments(args);
		return bf;
	}
    
    /**
     * Concatenates order type, line type and status into the row key; for example, order type
     * "01", line type "01" and status "02" give "010102", which the adapter matches below.
     */
    private String buildKey(String type, String status){
    	return orderType + type + status;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because the adapter inflates its rows with it.
		this.inflater = inflater;
		// A fragment made without newInstance has no arguments bundle, and the reads here fail.
		line = (AllWayItem) getArguments().getSerializable("line");
		orderType = getArguments().getString("orderType");
		// With a null root the attach flag has no effect, so the inflated layout is returned on
		// its own.
		View view = inflater.inflate(R.layout.fragment_deal_way, null, true);
		initViews(view);
		return view;
	}
	

    /**
     * Order matters here: the dialog must exist before loadOrders shows it, and the adapter must
     * be on the list before any response arrives.
     */
    private void initViews(View view) {
        adapter = new OrderDetailAdapter();
        activity = getActivity();
        app = CarApplication.getInstance();
        loadingDialog = PleaseDialogFragment.newInstance(getFragmentManager());
        // The pull-to-refresh wrapper owns the real ListView, which is fetched next to receive the
        // adapter.
        refreshListView = (PullToRefreshListView)view.findViewById( R.id.pull_refresh_lists );
        listView = refreshListView.getRefreshableView();
        // BOTH allows pulling down at the top and pulling up at the bottom; updateListState may
        // later narrow this to pulling from the start only.
        refreshListView.setMode( Mode.BOTH );
        adapter = new OrderDetailAdapter();
        listView.setAdapter(adapter);
        // The first page is requested as soon as the views exist; the refresh listener is attached
        // only afterwards.
        loadOrders();
        refreshListView.setOnRefreshListener(new OrderRefreshListener(this));
    }
    /**
     * Posts any params to any url with a RouteOrderResponseHandler bound to this fragment, passing
     * cacheRequest to that handler. Unlike loadOrders, it does not show the loading dialog.
     */
    final void postRequest(RequestParams params, String url, Boolean cacheRequest){
        AsyncHttpClient client = new AsyncHttpClient();
        RouteOrderResponseHandler handler = new RouteOrderResponseHandler(this, cacheRequest);
        client.post(url, params, handler);
    }
    /**
     * Only rewinds the page counter. Unlike onRefresh, it leaves the items list and the network
     * untouched.
     */
    final void resetPage(){
        page = 1;
    }
    /**
     * Shows the dialog, then posts one page of this line's orders for the current user. The result
     * goes to OrderDetailResponseHandler, which holds this fragment. The fields line, orderType
     * and app must already be set, so this may only run after onCreateView.
     */
    final void loadOrders() {
        loadingDialog.showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", app.getUserId_2());
        // The page size goes as the string "2", while pageCount goes as the int page; each call
        // therefore asks for two orders.
        params.put("pageSize", "2");
        params.put("pageCount", page);
        params.put("line_id", line.line_id);
        params.put("line_type", line.line_type);
        params.put("order_type", orderType);
        OrderDetailResponseHandler handler = new OrderDetailResponseHandler(this);
        // A new client is created for each call; the request runs asynchronously, and nothing here
        // stops a second request from being posted while one is pending.
        client.post("http://api.service.example/Carpool/appCarpool/getLineOrderInfo.do", params, handler);
    }
    /**
     * Pulling from the top: the list is cleared first, so that page 1 is not appended to rows kept
     * from earlier pages, and then page 1 is fetched.
     */
    @Override
    public void onRefresh() {
        // 从最顶上刷新，则将数据清空
        items.clear();
        page = 1;
        loadOrders();
    }
    /**
     * Changes only the list's visibility and pull mode, not the adapter's data. Case 1 hides the
     * list when no items are held. Case 2 always shows it with both pull directions. Case 3 shows
     * it with pull-from-start only, but only when it is empty. Any other value does nothing.
     */
    public void updateListState(int state1) {
        switch (state1) {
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
     * Raises the page before posting, so the response is meant to be page n+1; the counter is not
     * rolled back here if the request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadOrders();
    }

    /**
     * Row adapter for the order list. It holds its own list reference, and getView chooses each
     * row's look from the row key.
     */
    class OrderDetailAdapter extends BaseAdapter{
        final OrderDetail orderDetail = OrderDetail.this;
        /**
         * Null until setItems is called; getCount then reports 0, so the list shows no rows.
         */
        private ArrayList<AllWayItem> items;
        /**
         * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged makes the
         * list ask for counts and rows again.
         */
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
            // The position doubles as the id, so ids are not stable across a refresh that reorders
            // or clears the list.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderDetailViewHolder holder = null;
            if(convertView == null){
                holder = new OrderDetailViewHolder();
                convertView = inflater.inflate(R.layout.lv_item_order_detail, null);
                holder.boundaryTop = convertView.findViewById(R.id.rl_boundary09);//顶部空白
                holder.divider1 = convertView.findViewById(R.id.view1);//分割线
                holder.boundaryBottom = convertView.findViewById(R.id.rl_boundary08);//底部空白 
                holder.orderNumLayout = (RelativeLayout) convertView.findViewById(R.id.tv_order_num01);//订单号区域
                holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_name);//车主&乘客信息区域
                holder.leftButton = (Button) convertView.findViewById(R.id.bt1);//订单操作的左按钮
                holder.rightButton = (Button) convertView.findViewById(R.id.bt2);//订单操作的右按钮
                holder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);//订单号
                holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);//预订时间
                holder.ownerName = (TextView) convertView.findViewById(R.id.tv_owner_name);//车主姓名
                holder.remarkPerson = (TextView) convertView.findViewById(R.id.tv_remark_person);//评价人数 
                holder.star1 = (ImageView) convertView.findViewById(R.id.ic_car_star01);//评分
                holder.star2 = (ImageView) convertView.findViewById(R.id.ic_car_star02);
                holder.star3 = (ImageView) convertView.findViewById(R.id.ic_car_star03);
                holder.star4 = (ImageView) convertView.findViewById(R.id.ic_car_star04);
                holder.star5 = (ImageView) convertView.findViewById(R.id.ic_car_star05);
                holder.head = (ImageView) convertView.findViewById(R.id.iv_head);//车主头像
                holder.phone = (ImageView) convertView.findViewById(R.id.iv_phone);//电话
                holder.chat = (ImageView) convertView.findViewById(R.id.iv_chat_red);
                holder.carInfo = (TextView) convertView.findViewById(R.id.tv_car_info);//车辆信息或上车地点
                convertView.setTag(holder);
            }else{
                holder = (OrderDetailViewHolder) convertView.getTag();
            }
            // The holder check is always true here, because both branches above assign it.
            if(items!=null && items.size()>0){
                if (holder != null){
                    AllWayItem item = items.get(position);
                    // A status shorter than two characters becomes "xx". For example, status ""
                    // with order type "00" and line type "00" gives the key "0000xx", the bare
                    // published-line row below.
                    String status = item.order_status.length() > 1 ? item.order_status : "xx";
                    String s = buildKey(line.line_type, status);
                    // The two "xx" keys hide the divider, spacers, name area and order-number
                    // area, showing only the two buttons. The else branch turns them all visible
                    // again, because a recycled view may come from one of these rows.
                    if(s.equals("0000xx")){//发布乘客拼车（等待车主申请）
                    	holder.divider1.setVisibility(View.GONE);
                        holder.boundaryTop.setVisibility(View.GONE);
                        holder.boundaryBottom.setVisibility(View.GONE);
                        holder.nameLayout.setVisibility(View.GONE);
                        holder.orderNumLayout.setVisibility(View.GONE);
                    	holder.leftButton.setText("等待车主申请");
                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
                        holder.leftButton.setEnabled(false);
                        holder.rightButton.setText("删除路线");
                        holder.rightButton.setEnabled(true);
                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
                    }else if(s.equals("0101xx")){//发布车主拼车（等待乘客申请）
                    	holder.divider1.setVisibility(View.GONE);
                        holder.boundaryTop.setVisibility(View.GONE);
                        holder.boundaryBottom.setVisibility(View.GONE);
                        holder.nameLayout.setVisibility(View.GONE);
                        holder.orderNumLayout.setVisibility(View.GONE);
                    	holder.leftButton.setText("等待乘客申请");
                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
                        holder.leftButton.setEnabled(false);
                        holder.rightButton.setText("删除路线");
                        holder.rightButton.setEnabled(true);
                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
                    }else{
                    	holder.divider1.setVisibility(View.VISIBLE);
                        holder.boundaryTop.setVisibility(View.VISIBLE);
                        holder.boundaryBottom.setVisibility(View.VISIBLE);
                        holder.nameLayout.setVisibility(View.VISIBLE);
                        holder.orderNumLayout.setVisibility(View.VISIBLE);
                        holder.orderNum.setText(item.order_no);
	                    holder.orderTime.setText(item.order_time);
	                    // Sex "00" puts the male icon right of the name; any other value,
	                    // including an empty one, gets the female icon.
	                    if(item.sex.equals("00")){
	                    	Drawable draw1= getResources().getDrawable(R.drawable.ic_male);    
		                    // setCompoundDrawables draws a drawable only with bounds already set,
		                    // so the bounds are taken from its minimum size first.
		                    draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
		                    holder.ownerName.setCompoundDrawables(null,null, draw1,null);
	                    }else{
	                    	Drawable draw1= getResources().getDrawable(R.drawable.ic_female);    
		                    draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
		                    holder.ownerName.setCompoundDrawables(null,null,draw1,null);
	                    }
	                    holder.ownerName.setText(item.nickname);
	                    // Order type "00" shows type/colour/plate, for example "A/B/C". Otherwise
	                    // it shows the boarding place, quoted, as in 从“X”上车.
	                    if(orderType.equals("00")){
	                    	String carInfo = item.car_type + "/" + item.car_color + "/" + item.car_number;
	                    	holder.carInfo.setText(carInfo);	
	                    }else{
	                    	String carInfo = "从“" + item.book_location + "”上车";
	                    	holder.carInfo.setText(carInfo);	
	                    }
	                    ImageView stars[] = {holder.star1, holder.star2, holder.star3, holder.star4, holder.star5};
	                    //set the star
	                    int count = Integer.parseInt(item.star_count);
	                    count = count > 5 ? 5 : count;
	                    for(int i=0;i<count;i++) stars[i].setImageResource(R.drawable.ic_car_star);
	                    // Runs from the last star backwards, 5 − count times, so each of the five
	                    // images is set on every bind and recycled rows keep no old stars.
	                    for(int i=0;i<(5 - count);i++){
	                        stars[4  - i].setImageResource(R.drawable.ic_car_star02);
	                    }
	                    app.displayPicture(holder.head, item.path);
	                    holder.remarkPerson.setText(item.star_num + "人评价");
	                    // New listeners are made on each bind, so a recycled row's icons always
	                    // act on the order now shown in it, not on an earlier one.
	                    holder.phone.setOnClickListener(new OrderDetailPhoneClickListener(this, item));
	                    holder.chat.setOnClickListener(new ChatClickListener(this, item));
	                    
	                    // The accept button (right) is greyed and disabled when the fragment's
	                    // line, not the single order, has isoverdue "1"; reject stays enabled
	                    // either way.
	                    if(s.equals("000001")||s.equals("010101")){//车主（乘客）发起预订，左拒绝，右同意，过期后无法同意
	                    	holder.leftButton.setText("拒绝");
	                        holder.rightButton.setText("同意");
		                    if(line.isoverdue.equals("1")){
		                    	 holder.rightButton.setEnabled(false);
		                         holder.rightButton.setBackgroundResource(R.drawable.bt_shape_grey);
		                    }else{
		                    	holder.rightButton.setEnabled(true);
		                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
		                    }
		                    holder.leftButton.setEnabled(true);
		                    holder.leftButton.setBackgroundResource(R.drawable.bt_shape);
	                    	
	                    }else if(s.equals("000002")||s.equals("000102")){//车主同意，乘客付款，左撤销，右付款
	                    	holder.leftButton.setText("撤销订单");
	                        holder.rightButton.setText("上车付款");
	                        holder.leftButton.setEnabled(true);
	                        holder.rightButton.setEnabled(true);
	                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                    }else if(s.equals("010002")||s.equals("010102")){//乘客已付款，左已付款，右撤销，可点击
	                    	
	                    	holder.leftButton.setText("乘客已付款");
	                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("撤销订单");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                    }else if(s.equals("000003")||s.equals("000103")||s.equals("010003")||s.equals("010103")){//订单已完成，左完成，右评价/已评价，评价后为灰色
	                    	holder.leftButton.setText("订单已完成");
	                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                    	if(item.iseval.equals("1")){
	                    		holder.rightButton.setText("已评价");
	                        	holder.rightButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        	holder.rightButton.setEnabled(false);
	                        	evaluated = true;
	                        }else{
	                        	holder.rightButton.setText("评价");
	                        	holder.rightButton.setEnabled(true);
	                        	holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                        	evaluated = false;
	                        }
	                        
	                		
	                	}else if(s.equals("000190")||s.equals("010090")){//乘客已取消，左已取消，右删除订单，可点击
	                		holder.leftButton.setText("乘客已取消");
	                		holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("删除订单");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                		
	                	}else if(s.equals("000180")||s.equals("010080")){//车主已取消，左已取消，右删除订单，可点击
	                    	holder.leftButton.setText("车主已取消");
	                        holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("删除订单");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                	}else if(s.equals("000101")){//左等待车主同意，右取消申请，可点击
	                		holder.leftButton.setText("等待车主同意");
	                		holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("取消申请");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                	}else if(s.equals("010001")){//左等待乘客同意，右取消申请，可点击
	                		holder.leftButton.setText("等待乘客同意");
	                		holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("取消申请");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                	}else if(s.equals("000199")){//车主已拒绝，左车主已拒绝，右删除订单，可点击
	                		holder.leftButton.setText("车主已拒绝");
	                		holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("删除订单");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                	}else if(s.equals("010099")){//乘客已拒绝，左乘客已拒绝，右删除订单，可点击
	                		holder.leftButton.setText("乘客已拒绝");
	                		holder.leftButton.setBackgroundResource(R.drawable.bt_shape_grey);
	                        holder.leftButton.setEnabled(false);
	                        holder.rightButton.setText("删除订单");
	                        holder.rightButton.setEnabled(true);
	                        holder.rightButton.setBackgroundResource(R.drawable.bt_shape);
	                	
	                	}
    
                    
                   }
                    // Both buttons get fresh listeners with the current key and order on every
                    // bind, including the "xx" rows, so a click always carries the state drawn in
                    // this row.
                    holder.leftButton.setOnClickListener(new CancelOrderClickListener(this, s, item));
                    holder.rightButton.setOnClickListener(new OrderActionClickListener(this, s, item));
                    
                    
                }
            }

            
            
            
            return convertView;
        }
    }
    
    /**
     * Plain holder stored in each row's tag; its fields are reached directly by the adapter, since
     * the outer class can see the private members of an inner class.
     */
    class OrderDetailViewHolder{
        private TextView orderNum, ownerName, orderTime, carInfo, remarkPerson;
        private ImageView star1, star2, star3, star4, star5, head, phone, chat;
        private Button leftButton, rightButton;
        private View boundaryTop, boundaryBottom, divider1;
        private RelativeLayout nameLayout, orderNumLayout;
       
    }
}
