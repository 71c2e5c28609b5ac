/*
 * Shows the confirmation page for a carpool booking and submits it. onCreate reads the "from"
 * extra: "pp" means an existing order (item plus item_order) is being accepted, and any other
 * value means a searched line (SearchLineItem plus the "num" seat count) is being booked. In both
 * cases it fills the driver, route and price views and sets seat_count. It then requests the
 * coupon list and shows the insured people, starting with the current user when an id card is
 * stored. Coupon choice and insured-person changes update disc_bal, discount_id and insu_ids,
 * which submitOrder posts after the user confirms a dialog.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.user.PrivacyActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.DiscItem;
import com.brisavik.carpool.domain.InsuItem;
import com.brisavik.carpool.domain.SafeUserItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单确认页面
 * */
public class OrderConfirmActivity extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click="onClick", id=R.id.tv_use_privacy)
	private TextView tv_use_privacy;	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	/**订单编号*/
	@ViewInject(id=R.id.tv_order_num)
	private TextView tv_order_num;
	/**预订时间*/
	@ViewInject(id=R.id.tv_order_time)	
	private TextView tv_order_time;
	/**出发时间*/
	@ViewInject(id=R.id.tv_start_time1)
	private TextView tv_start_time1;
	@ViewInject(id=R.id.tv_start_time2)
	private TextView tv_start_time2;
	@ViewInject(id=R.id.tv_start_time3)
	private TextView tv_start_time3;
	/**出发地*/
	@ViewInject(id=R.id.tv_order_start)
	private TextView tv_order_start;
	@ViewInject(id=R.id.tv_order_start2)
	private TextView tv_order_start2;
	@ViewInject(id=R.id.tv_order_start3)
	private TextView tv_order_start3;
	/**目的地*/
	@ViewInject(id=R.id.tv_order_end)
	private TextView tv_order_end;
	@ViewInject(id=R.id.tv_order_end2)
	private TextView tv_order_end2;
	@ViewInject(id=R.id.tv_order_end3)
	private TextView tv_order_end3;
	/**车主信息*/
	@ViewInject(id=R.id.tv_owner_name)
	private TextView tv_owner_name;
	@ViewInject(id=R.id.tv_car_info)	
	private TextView tv_car_info;
	@ViewInject(id=R.id.ic_car_star01)
	private ImageView ic_car_star01;
	@ViewInject(id=R.id.ic_car_star02)
	private ImageView ic_car_star02;
	@ViewInject(id=R.id.ic_car_star03)
	private ImageView ic_car_star03;
	@ViewInject(id=R.id.ic_car_star04)
	private ImageView ic_car_star04;
	@ViewInject(id=R.id.ic_car_star05)
	private ImageView ic_car_star05;	
	@ViewInject(id=R.id.tv_remark_person)
	private TextView tv_remark_person;	
	@ViewInject(click = "onClick", id = R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(id=R.id.bt_after)
	private TextView bt_after;
	@ViewInject(id=R.id.bt_money)
	private TextView bt_money;
	@ViewInject(id=R.id.bt_moneys)
	private TextView bt_moneys;
	
	@ViewInject(id=R.id.rl_person)
	private RelativeLayout rl_person;
	
	@ViewInject(id=R.id.tv_money)
	private TextView tv_money;
	@ViewInject(id=R.id.tv_order_money11)
	private TextView tv_order_money11;
	@ViewInject(id=R.id.tv_order_money12)
	private TextView tv_order_money12;
	@ViewInject(click = "onClick", id = R.id.tv_order_money13)
	private TextView tv_order_money13;
	@ViewInject(id=R.id.tv_order_money14)
	private TextView tv_order_money14;

	@ViewInject(click = "onClick", id = R.id.bt_submit)
	private TextView bt_submit;

	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_finish;
	@ViewInject(id = R.id.spinner_1)
	private Spinner spinner;
	
	/**
	 * Amount payable after insurance waiver and coupon; onCreate and DiscountSelectListener both
	 * rewrite it from the same formulas.
	 */
	@ViewInject(id=R.id.tv_order_money34)
	TextView tv_order_money34;
	
	@ViewInject(id=R.id.view_detail1)
	private View view_detail1;
	@ViewInject(id=R.id.view_detail2)
	private View view_detail2;
	@ViewInject(id=R.id.view_detail3)
	private View view_detail3;
	
	@ViewInject(id=R.id.tv_order_num01)
	private RelativeLayout tv_order_num01;
	
	@ViewInject(id=R.id.rl_boundary09)
	private View rl_boundary09;
	
	private ArrayAdapter<String> adapter;

	/**
	 * Seats being booked, kept as text and parsed with Integer.parseInt wherever a total or the
	 * insured-person check needs it, so it must hold digits only.
	 */
	String seat_count;
	private Intent intent;

	/**
	 * Coupons backing the spinner; the listener reads index position-1, so entry i here must match
	 * spinner entry i+1.
	 */
	List<DiscItem> disclist=new ArrayList<DiscItem>();
	
	/**
	 * "pp" selects the order-acceptance path; any other value selects the new-booking path. It is
	 * read with equals, so the launching intent must supply it.
	 */
	String  from;
	/**
	 * Per-seat insurance price for the new-booking path only, chosen in onCreate by trip distance.
	 */
	private String insu_rate;
	/** 已添加的参保人信息列表  */
	private List<SafeUserItem> list;
	/** 已添加的参保人ID  */
	String ids = "";
	/**
	 * Comma-joined insurance_id values of the shown insured people; an empty value blocks
	 * submission in onClick.
	 */
	private String insu_ids = "";
	
	/**
	 * Coupon amount sent with the order, as text. It is "0" with no coupon and is capped at the
	 * order total when the coupon is larger.
	 */
	private String disc_bal;
	private SearchLineItem searchLineItem;
	
	/**
	 * item carries the line fields and item_order carries the order, price and driver fields on
	 * the "pp" path; both stay null otherwise.
	 */
	private  AllWayJsonItem.AllWayItem item,item_order;

	private String discount_id;
	
	/**
	 * Copied from mApplication.getInsuFlag(); when true, insurance is left out of the payable
	 * amount and the "(减免保险费）" note is shown.
	 */
	private boolean insu_flags=false;
	
	private int money=0;	
	
	//close页面
	void closeActivity(Object theActivity) {
		// A null argument is ignored; any other object must be an Activity or the cast throws
		// ClassCastException.
		if(theActivity != null)
 		   ((Activity) theActivity).finish();
	}
	
	/**
	 * Replaces the spinner's adapter with the given labels and attaches DiscountSelectListener.
	 * Position 0 is treated by the listener as "no coupon", so arr is expected to start with that
	 * entry.
	 */
	void showCoupons(String[] arr) {
        adapter = new ArrayAdapter<String>(OrderConfirmActivity.this,
                android.R.layout.simple_spinner_item, arr);
        //为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        spinner.setAdapter(adapter);
        //为下拉列表设置各种事件的响应，这个事响应菜单被选中 
        spinner.setOnItemSelectedListener(new DiscountSelectListener());

        
    }
	
	/**
     * 选择优惠券后重新计算应付金额
     */
    class DiscountSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {

			// Position 0 means no coupon; higher positions map to disclist one index lower.
			if(position>0)
			{
				discount_id=disclist.get(position-1).discount_id;
				disc_bal=disclist.get(position-1).discount_content;
				// The coupon amount is parsed as a float, so discount_content must be numeric or a
				// NumberFormatException is thrown.
				Float f=Float.parseFloat(disc_bal);
				
				if(from.equals("pp"))
				{
					// Full total = seats × (seat price + insurance), and the no-insurance total is
					// seats × seat price. Example: 2 seats at 20.0 with 1.00 insurance give 42.0
					// and 40.0.
					Float total_cost =Integer.parseInt(item_order.book_seat)*(Float.parseFloat(item_order.per_seat_cost)
							+Float.parseFloat(item_order.per_insu_cost));
					Float total_cost_no_insu=Integer.parseInt(item_order.book_seat)*Float.parseFloat(item_order.per_seat_cost);
					// With insurance waived, the coupon is taken off the no-insurance total;
					// otherwise it is taken off the full total.
					if(insu_flags)
					{
						// Example: total 40.0 and coupon 10 show ￥ 30.0. With coupon 50 the total
						// is not above it, so 0.0 is shown and disc_bal becomes "40.0". The server
						// therefore gets only the amount actually used.
						if(total_cost_no_insu>f){
							tv_order_money34.setText("￥ "+(total_cost_no_insu-f)+" 元");
						}
						else
						{
							tv_order_money34.setText("￥ 0.0 元");
							disc_bal=""+total_cost_no_insu;
						}
					}
					else
					{
						if(total_cost>f){
							tv_order_money34.setText("￥ "+(total_cost-f)+" 元");
						}
						else
						{
							tv_order_money34.setText("￥ 0.0 元");
							disc_bal=""+total_cost;
						}
					}
					
					
				}
				else
				{
					// The same calculation as the "pp" branch, but using seat_count, the searched
					// line's seat price and insu_rate.
					Float total_cost =Integer.parseInt(seat_count)*(Float.parseFloat(searchLineItem.per_seat_cost)
							+Float.parseFloat(insu_rate));
					Float total_cost_no_insu=Integer.parseInt(seat_count)*Float.parseFloat(searchLineItem.per_seat_cost);
					if(insu_flags)
					{
						if(total_cost_no_insu>f){
							tv_order_money34.setText("￥ "+(total_cost_no_insu-f)+" 元");
						}
						else
						{
							tv_order_money34.setText("￥ 0.0 元");
							disc_bal=""+total_cost_no_insu;
						}
					}
					else
					{
						if(total_cost>f){
							tv_order_money34.setText("￥ "+(total_cost-f)+" 元");
						}
						else
						{
							tv_order_money34.setText("￥ 0.0 元");
							disc_bal=""+total_cost;
						}
					}
					
				}
				
			}
			else
			{
				// Clearing the coupon resets both fields sent by submitOrder and restores the
				// undiscounted payable amount.
				disc_bal="0";
				discount_id="";
				if(from.equals("pp"))
				{
					if(insu_flags)
					{
						tv_order_money34.setText("￥ "+Integer.parseInt(item_order.book_seat)*Float.parseFloat(item_order.per_seat_cost)+" 元");		
					}
					else
					{
						tv_order_money34.setText("￥ "+Integer.parseInt(item_order.book_seat)*(Float.parseFloat(item_order.per_seat_cost)+Float.parseFloat(item_order.per_insu_cost))+" 元");		
					}
				}
				else
				{
					if(insu_flags)
					{
						tv_order_money34.setText("￥ "+Integer.parseInt(seat_count)*Float.parseFloat(searchLineItem.per_seat_cost)+" 元");		
					}
					else
					{
						tv_order_money34.setText("￥ "+Integer.parseInt(seat_count)*(Float.parseFloat(searchLineItem.per_seat_cost)+Float.parseFloat(insu_rate))+" 元");		
					}
					
				}
	        	
			}
		
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
    }
	
	/**
	 * 提交订单
	 */
	final void submitOrder() {
		// Shows the loading indicator before the asynchronous post; OrderConfirmResponseHandler
		// receives the reply.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		String url = null;
		
		// Accepting an existing order sends its order_id and the applicant's user id. A new
		// booking instead sends the line owner, the pickup location taken from the launch intent's
		// extras, the seat count and the per-seat prices.
		if(from.equals("pp"))
		{
			url = "http://api.ridepool.example/Carpool/appCarpool/chooseLineOrder.do";
			params.put("user_id", mApplication.getUserId_2());
			params.put("apply_user_id", item_order.user_id);
			params.put("line_id", item.line_id);			
			params.put("line_type", item.line_type);	
			params.put("order_id", item_order.order_id);
			params.put("discount_id", discount_id);	
			params.put("disc_bal", disc_bal);
			// Sent as "1" or "0". This path uses the flag copied in onCreate, while the other path
			// reads the application flag again at submit time.
			params.put("insu_flag",insu_flags?"1":"0");//是否保险
			params.put("insurances", insu_ids);
		}else {
			url = "http://api.ridepool.example/Carpool/appCarpool/createOrder.do";
			params.put("user_id", mApplication.getUserId_2());
			params.put("order_type", "01");
			params.put("line_id", searchLineItem.line_id);			
			params.put("line_user_id", searchLineItem.user_id);	
			// Pickup location, longitude and latitude pass straight through from the extras the
			// page was opened with.
			params.put("book_location", intent.getStringExtra("book_location"));
			params.put("book_longitude", intent.getStringExtra("book_longitude"));
			params.put("book_latitude", intent.getStringExtra("book_latitude"));	
			params.put("book_seat", seat_count);
			//乘车费用
			params.put("per_seat_cost", searchLineItem.per_seat_cost);
			//保险费用
			params.put("per_insu_cost", insu_rate);	
			//优惠券
			params.put("discount_id", discount_id);	
			params.put("disc_bal", disc_bal);
			//是否投保  
			params.put("insu_flag", mApplication.getInsuFlag()?"1":"0");
			// insu_ids is the comma-joined list built by showSafeUsers, e.g. "11,12" for two
			// insured people.
			params.put("insurances", insu_ids);
		}
		
		

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new OrderConfirmResponseHandler(this));
		
	}
	
	/**
	 * 加载优惠券
	 */
	private void loadDiscountList() {
		// Requests the current user's coupons; CouponListResponseHandler handles the reply
		// asynchronously.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.ridepool.example/Carpool/appCarpool/getDiscInfoList.do", params, new CouponListResponseHandler(this));
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Returns true only for null or the empty string; whitespace counts as content.
	 */
	public static boolean isNullOrEmpty(String str){
		if(str==null || "".equals(str)){
			return true;
		}
		return false;
	}
	
	/**
	 * Holds the row views of one inflated lv_item_person entry; the holder is stored as the view's
	 * tag.
	 */
	class PersonViewHolder {
		private ImageView ivRead;
		private TextView tvInsureName;
		private TextView tvInsureNum;
	}
	
	/**
	 * 展示参保人信息
	 * */

	public void showSafeUsers(List<SafeUserItem> list_safe) {
		// Both id strings are rebuilt from scratch and all earlier rows are removed, so each call
		// fully replaces what is shown.
		ids="";
		insu_ids="";
		rl_person.removeAllViews();
		// 有参保人时逐个展示
		if (list_safe.size() != 0) {

			// Each person appends their idcard and insurance_id followed by a comma; the trailing
			// comma is trimmed after the loop.
			for (SafeUserItem item : list_safe) {

				ids += item.idcard+",";
				insu_ids += item.insurance_id+",";
				PersonViewHolder holder = new PersonViewHolder();
				View view =  inflater.inflate(R.layout.lv_item_person, null);
				holder.ivRead = (ImageView) view.findViewById(R.id.iv_read);
				holder.tvInsureName = (TextView) view
						.findViewById(R.id.tv_insure_name);
				holder.tvInsureNum = (TextView) view
						.findViewById(R.id.tv_insure_num);
				view.setTag(holder);

				holder.ivRead.setImageResource(R.drawable.ic_arrow_right);
				holder.tvInsureName.setText(item.name);
				// Shows only characters 14 to 17 of the id card, so idcard must be at least 18
				// characters or substring throws StringIndexOutOfBoundsException.
				String idcard = "身份证号********"+ item.idcard.substring(14,18);
				holder.tvInsureNum.setText(idcard);
				
				// Rows are stacked by id. A row added when n children exist gets id n+1 and a
				// BELOW rule on id n, which is the previous row's id.
				int numChild = rl_person.getChildCount();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			
				view.setId(numChild+1);
				
				
				lp.addRule(RelativeLayout.BELOW,  numChild);
		
				view.setLayoutParams(lp);
				
				rl_person.addView(view);
				
			}
			// Drops the trailing comma, e.g. "A,B," becomes "A,B".
			if(ids.length()>1)
				ids = ids.substring(0, ids.length() - 1);
			if(insu_ids.length()>1)
				insu_ids = insu_ids.substring(0, insu_ids.length() - 1);
		} else {
			// With nobody added, a single placeholder row prompts the user to choose an id number.
			// insu_ids stays empty, so submission stays blocked.
			PersonViewHolder holder = new PersonViewHolder();
			View view =  inflater.inflate(R.layout.lv_item_person, null);
			holder.ivRead = (ImageView) view.findViewById(R.id.iv_read);
			holder.tvInsureName = (TextView) view
					.findViewById(R.id.tv_insure_name);
			holder.tvInsureNum = (TextView) view
					.findViewById(R.id.tv_insure_num);
			view.setTag(holder);

			holder.ivRead.setImageResource(R.drawable.ic_arrow_right);
			holder.tvInsureName.setText("");
			String idcard = "请选择身份证号";
			holder.tvInsureNum.setText(idcard);
			
			
			int numChild = rl_person.getChildCount();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		
			view.setId(numChild+1);
			
			lp.addRule(RelativeLayout.BELOW,  numChild);
	
			view.setLayoutParams(lp);
			
			rl_person.addView(view);
		}
		
		// The whole person area is one click target; what follows a click is left to
		// InsureNameClickListener.
		rl_person.setClickable(true);
		rl_person.setOnClickListener(new InsureNameClickListener(this));
	}
	
	/**
	 * EventBus handler registered by name in onCreate for FlagHolder events. Only a true value
	 * finishes the page, and it unregisters at once so no further events arrive.
	 */
	public void closeActivity(FlagHolder value){
		if(value.getValue()){
			finish();
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. The returned "list" extra replaces the current insured list
		// and is shown again; other result codes leave it unchanged.
		if(-1==resultCode){
			list=(ArrayList<SafeUserItem>) data.getSerializableExtra("list");
			showSafeUsers(list);
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onClick(View v) {
		Intent intent = new Intent();
        switch (v.getId()) {
        
        case R.id.title_back:
            finish();
            break;
            
        case R.id.tv_use_privacy:
            intent.setClass(mContext, PrivacyActivity.class);
            intent.putExtra("type", "01") ;
            startActivity(intent);
            break;
        case R.id.tv_order_money13:
        	BaseHelper.shortToast(mContext, "开发中");
        	break;
        case R.id.bt_submit:
        	// Submission needs at least one insured id and at least one insured person per booked
        	// seat. Example: 3 seats with 1 person shows "请再添加2个参保人!".
        	if(insu_ids.equals("")||list.size()<Integer.parseInt(seat_count))
        	{
        		BaseHelper.shortToast(mContext, "请再添加"+(Integer.parseInt(seat_count)-list.size())+"个参保人!");
        	}
        	else
        	{
        		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    			builder.setTitle("友情提醒！");
    			builder.setMessage("1.出发时间前2小时内，只能由车主取消订单。如有特殊情况需要取消订单，可与车主协商处理。\n2.出发时间48小时后，乘客仍未确认上车，拼车费用将自动转账给车主。");
    			// Only the positive button goes on to OrderConfirmDialogListener; the neutral
    			// button just closes the dialog.
    			builder.setPositiveButton("确认", new OrderConfirmDialogListener(this));
    			builder.setNeutralButton("取消", null);
    			builder.show();
        	}
        	break;
        
        default:
            break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		// Registers closeActivity as the FlagHolder handler. onDestroy unregisters it again.
		EventBus.getDefault().register(this, "closeActivity" ,FlagHolder.class); 
		tv_title.setText("订单确认");
		// The five rating stars in display order, filled later from star_count.
		ImageView [] arr = new ImageView[]{ic_car_star01, ic_car_star02, ic_car_star03, ic_car_star04, ic_car_star05};

		intent = getIntent();
		from=intent.getStringExtra("from");
		
		if(from.equals("pp"))
		{
			item=(AllWayJsonItem.AllWayItem)intent.getSerializableExtra("item");
			item_order=(AllWayJsonItem.AllWayItem)intent.getSerializableExtra("item_order");
			
			tv_order_num01.setVisibility(View.GONE);
			view_detail1.setVisibility(View.VISIBLE);
			view_detail2.setVisibility(View.GONE);
			view_detail3.setVisibility(View.GONE);
			
			tv_order_num.setText(item_order.order_no);
			tv_order_time.setText(item_order.order_time);
			
			tv_owner_name.setText(item_order.nickname);	
			// Sex code "00" puts the male icon to the right of the driver's name; any other code
			// gets the female icon. setBounds is required because setCompoundDrawables does not
			// size the drawable.
			if(item_order.sex.equals("00"))
			{    
				Drawable drawable= getResources().getDrawable(R.drawable.ic_male);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
				 tv_owner_name.setCompoundDrawables(null,null,drawable,null);    
			}
			else
			{
				Drawable drawable= getResources().getDrawable(R.drawable.ic_female);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
				 tv_owner_name.setCompoundDrawables(null,null,drawable,null);
			}
			mApplication.displayPicture(iv_head, item_order.path);
			
			tv_car_info.setText(item_order.car_type+"/"+item_order.car_color+"/"+item_order.car_number);
			
			tv_remark_person.setText(item_order.star_num+"人评价");
			
			
			tv_start_time1.setText(CarApplication.StrToDate(item.departure_date, item.departure_time));	
			
			tv_order_start.setText(item.start_point);
			tv_order_end.setText(item.end_point);
			
			tv_money.setText("预订 "+item_order.book_seat+" 座，￥ "+item_order.per_seat_cost+" /座");
			
			tv_order_money11.setText(item_order.per_seat_cost+" 元 X "+item_order.book_seat+" 座");
			insu_flags=mApplication.getInsuFlag();//是否投保
			tv_order_money12.setText(item_order.per_insu_cost+" 元 X "+item_order.book_seat+" 座"+(insu_flags?"(减免保险费）":""));
			
			// Undiscounted total always includes insurance; the line below may leave it out when
			// the waiver applies.
			tv_order_money14.setText(" ￥ "+Integer.parseInt(item_order.book_seat)*(Float.parseFloat(item_order.per_seat_cost)+Float.parseFloat(item_order.per_insu_cost))+" 元");
			
			if(insu_flags)
			{
				tv_order_money34.setText("￥ "+Integer.parseInt(item_order.book_seat)*Float.parseFloat(item_order.per_seat_cost)+" 元");
			}
			else
			{
				tv_order_money34.setText("￥ "+Integer.parseInt(item_order.book_seat)*(Float.parseFloat(item_order.per_seat_cost)+Float.parseFloat(item_order.per_insu_cost))+" 元");
			}
			
			
			
		
			// star_count is capped at 5 and that many stars from the left are filled; the rest are
			// emptied from the right. Example: 3 gives arr[0..2] filled and arr[4], arr[3] empty.
			for(int i=0; i < (Integer.parseInt(item_order.star_count)>5?5:Integer.parseInt(item_order.star_count)); ++i){
				arr[i].setImageResource(R.drawable.ic_car_star);
			}
			for(int i=0; i < 5 - (Integer.parseInt(item_order.star_count)>5?5:Integer.parseInt(item_order.star_count)); 
					++i)
			{
				arr[4-i].setImageResource(R.drawable.ic_car_star02);
			}
			
			// The booked seat count comes from the order here, so the insured-person check uses
			// it.
			seat_count = item_order.book_seat;
			
		}
		else
		{
			searchLineItem = (SearchLineItem) intent.getSerializableExtra("item");
			
			// The seat count the user chose on the search page.
			seat_count = intent.getStringExtra("num");
			
			tv_order_num01.setVisibility(View.GONE);
			view_detail1.setVisibility(View.GONE);
			// A sub_points value longer than one character selects the layout that shows
			// stopovers; otherwise the plain route layout is shown.
			if(searchLineItem.sub_points.length()>1)//经停点
			{
				view_detail2.setVisibility(View.VISIBLE);
				view_detail3.setVisibility(View.GONE);
				bt_after.setText(searchLineItem.sub_points);	
				tv_start_time2.setText(CarApplication.StrToDate(searchLineItem.departure_date, searchLineItem.departure_time));	
				bt_money.setText("剩余 "+searchLineItem.seat_left+" 座，￥ "+searchLineItem.per_seat_cost+" /座");	
				tv_order_start2.setText(searchLineItem.start_point);
				tv_order_end2.setText(searchLineItem.end_point);
				
			}
			else
			{
				view_detail2.setVisibility(View.GONE);
				view_detail3.setVisibility(View.VISIBLE);
				tv_start_time3.setText(CarApplication.StrToDate(searchLineItem.departure_date, searchLineItem.departure_time));	
				bt_moneys.setText("剩余 "+searchLineItem.seat_left+" 座，￥ "+searchLineItem.per_seat_cost+" /座");	
				tv_order_start3.setText(searchLineItem.start_point);
				tv_order_end3.setText(searchLineItem.end_point);
				
			}
			
			tv_owner_name.setText(searchLineItem.nickname);	
			if(searchLineItem.sex.equals("00"))
			{    
				Drawable drawable= getResources().getDrawable(R.drawable.ic_male);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
				 tv_owner_name.setCompoundDrawables(null,null,drawable,null);    
			}
			else
			{
				Drawable drawable= getResources().getDrawable(R.drawable.ic_female);   
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
				 tv_owner_name.setCompoundDrawables(null,null,drawable,null);
			}
			mApplication.displayPicture(iv_head, searchLineItem.path);
			
			tv_car_info.setText(searchLineItem.car_type+"/"+searchLineItem.car_color+"/"+searchLineItem.car_number);
			
			tv_remark_person.setText(searchLineItem.star_num+"人评价");
			
			tv_order_money11.setText(searchLineItem.per_seat_cost+" 元 X "+seat_count+" 座");
			
			insu_flags=mApplication.getInsuFlag();//是否投保
			// Trips over 100 use the second insurance entry's rate and shorter ones use the first.
			// When the entry is missing or its rate is empty, "3.00" or "1.00" is used instead.
			if(Float.parseFloat(searchLineItem.distance)>100)
			{
				if(mApplication.getInsuList().size()>1)
				{
					insu_rate=isNullOrEmpty(((InsuItem.Insu) mApplication.getInsuList().get(1)).insu_rate)?"3.00":((InsuItem.Insu) mApplication.getInsuList().get(1)).insu_rate;
				}
				else
				{
					insu_rate="3.00";
				}
			}
			else
			{
				if(mApplication.getInsuList().size()>0)
				{
					insu_rate=isNullOrEmpty(((InsuItem.Insu) mApplication.getInsuList().get(0)).insu_rate)?"1.00":((InsuItem.Insu) mApplication.getInsuList().get(0)).insu_rate;
				}
				else
				{
					insu_rate="1.00";
				}
			}

			tv_order_money12.setText(insu_rate+" 元 X "+seat_count+" 座"+(insu_flags?"(减免保险费）":""));
	
			tv_order_money14.setText(" ￥ "+Integer.parseInt(seat_count)*(Float.parseFloat(searchLineItem.per_seat_cost)+Float.parseFloat(insu_rate))+" 元");
	
			if(insu_flags)
			{
				tv_order_money34.setText("￥ "+Integer.parseInt(seat_count)*Float.parseFloat(searchLineItem.per_seat_cost)+" 元");
			}
			else
			{
				tv_order_money34.setText("￥ "+Integer.parseInt(seat_count)*(Float.parseFloat(searchLineItem.per_seat_cost)+Float.parseFloat(insu_rate))+" 元");
			}
			
		
			for(int i=0; i < (Integer.parseInt(searchLineItem.star_count)>5?5:Integer.parseInt(searchLineItem.star_count)); ++i){
				arr[i].setImageResource(R.drawable.ic_car_star);
			}
			for(int i=0; i < 5 - (Integer.parseInt(searchLineItem.star_count)>5?5:Integer.parseInt(searchLineItem.star_count)); ++i)
				arr[4-i].setImageResource(R.drawable.ic_car_star02);
		}
		
		// The coupon request is sent before the coupon fields are reset below; its reply arrives
		// asynchronously and cannot run in between.
		loadDiscountList();
		list = new ArrayList<SafeUserItem>();
		// When the application holds an id card, the current user is pre-added as the first
		// insured person, with their user id as insurance_id.
		if (mApplication.getIdCard() != null
				&& mApplication.getIdCard().length() > 0) {
			SafeUserItem su = new SafeUserItem();
			su.idcard = mApplication.getIdCard();
			su.name = mApplication.getName();
			su.insurance_id=mApplication.getUserId_2();
			list.add(su);
		}
		showSafeUsers(list);
		// Starts with no coupon, so submitOrder sends "0" and an empty discount_id unless a coupon
		// is picked.
		disc_bal="0";
		discount_id="";
	
	}
}
