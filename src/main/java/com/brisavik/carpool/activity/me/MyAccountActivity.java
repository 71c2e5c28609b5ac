/*
 * Shows the user's account balance above a paged list of account entries that supports
 * pull-to-refresh and load-more. onCreate attaches the adapter and requests page 1. onRefresh
 * resets to page 1 and empties the shared item list, while onLoadMore asks for the next page. Each
 * request posts the page number, a page size of 10 and the user id, with a response handler that
 * receives this activity. The pay and withdraw buttons open screens for a result, and an OK result
 * reloads the list from page 1.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AccountJsonItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyAccountActivity extends BaseActivity implements XListView.XListViewListener {
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_current_balance)
	private TextView tv_current_balance;
	
	@ViewInject(click = "onClick", id = R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(click = "onClick", id = R.id.tv_withdraw_deposits)
	private TextView tv_withdraw_deposits;
	@ViewInject(id = R.id.xlist_account_detail)
	XListView xlist_account_detail;
	
	private String name;
	
	AccountDetailAdapter mAccountDetailAdapter;
	ArrayList<AccountJsonItem.AccountItem> mAccountItems = new ArrayList<AccountJsonItem.AccountItem>();
	/**
	 * This 1-based page index is sent as pageCount: onRefresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	int page_now = 1;
	
	/**
	 * Package-private and not called in this class; when BaseHelper.isNull reports the balance as
	 * missing, it shows "0.00" instead.
	 */
	final void showBalance(String balance) {
		tv_current_balance.setText(BaseHelper.isNull(balance) ? "0.00" : balance);
	}
	
	/**
	 * Shows the loading dialog and uses a new AsyncHttpClient per call; the reply goes to
	 * AccountDetailResponseHandler, which is constructed with this activity.
	 */
	private void loadAccountList(){
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", mApplication.getUserId_2());
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post("http://api.service.example/Carpool/appMe/getAccountList.do", params, new AccountDetailResponseHandler(this));
	}
	
	/**
	 * Stops both the refresh and load-more indicators whichever one started the load, then stamps
	 * the refresh time as hour:minute, e.g. "14:05".
	 */
	final void finishLoading(){
		xlist_account_detail.stopRefresh();
		xlist_account_detail.stopLoadMore();
		xlist_account_detail.setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
	}
	
	@Override
	public void onRefresh() {
		page_now = 1;
		// Clearing and notifying before the request removes stale rows while page 1 loads.
		mAccountItems.clear();
		mAccountDetailAdapter.notifyDataSetChanged();
		loadAccountList();
	}

	@Override
	public void onLoadMore() {
		// Incremented before posting, so after pages 1 and 2 the next call asks for page 3.
		page_now++;
		loadAccountList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pay and withdraw both use request code 0, so an OK result from either one reloads from
		// page 1.
		if (RESULT_OK == resultCode) onRefresh();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay:
			startActivityForResult(new Intent(mContext, AccountPayActivity.class), 0);
			break;
			
		case R.id.tv_withdraw_deposits:
			// withdrawal is only allowed after identity verification
			if("01".equals(mApplication.getPassFlag()) ||
					("01".equals(mApplication.getCarFlag()))){
				Intent intent = new Intent(mContext, AccountWithdrawalActivity.class);
				// Passes the shown balance text under "key"; if that text is empty, it passes
				// "0.00" instead.
				if(tv_current_balance.getText().length() != 0){
					intent.putExtra("key", tv_current_balance.getText());
				}else{
					intent.putExtra("key", "0.00");
				}
				startActivityForResult(intent, 0);
			}else{
				BaseHelper.createDialog(mContext, "提示", "为了保证您的资金安全，实名认证后方可提现", android.R.drawable.ic_dialog_info, new IdentityVerifyClickListener(MyAccountActivity.this)).show();
			}
			
			break;
		// Any other clicked view, here the title back button, closes the activity.
		default:
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		tv_title.setText(R.string.account_manager_str);
		
		mAccountDetailAdapter = new AccountDetailAdapter();
        xlist_account_detail.setAdapter(mAccountDetailAdapter);
        // Enables the load-more footer; with this activity as listener, pull gestures reach
        // onRefresh and onLoadMore.
        xlist_account_detail.setPullLoadEnable(true);
        xlist_account_detail.setXListViewListener(this);
        
        loadAccountList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Reads mAccountItems directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class AccountDetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mAccountItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccountItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
	        // Builds the row and holder only for a new view; a recycled view reuses the holder
	        // stored in its tag.
	        if (null == convertView) {
	            convertView = inflater.inflate(R.layout.item_account_detail, null);
	            holder = new ViewHolder();
	            holder.accountNo = (TextView) convertView.findViewById(R.id.tv_account_no);
	            holder.accountValue = (TextView) convertView.findViewById(R.id.tv_account_value);
	            holder.createDate = (TextView) convertView.findViewById(R.id.tv_account_creat_date);
	            holder.orderName = (TextView) convertView.findViewById(R.id.tv_account_order_name);
	            holder.createText = (TextView) convertView.findViewById(R.id.tv_account_creat);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        AccountJsonItem.AccountItem accountItem = mAccountItems.get(position);
	        holder.accountNo.setText("流水号："+accountItem.list_no);
	        
	        // list_type "00" or "99" prefixes the amount with "+", and "01" prefixes it with "-".
	        if(accountItem.list_type.equals("00")||accountItem.list_type.equals("99"))
	        	holder.accountValue.setText("+" + accountItem.acc);
	        else if(accountItem.list_type.equals("01"))
	        	holder.accountValue.setText("-" + accountItem.acc);
	        
	        // The color is set only when acc is non-empty: type "01" uses text_lf_pm and any other
	        // type uses text_color_blue.
	        if(!"".equals(accountItem.acc)&&accountItem.acc!=null){
		        if(accountItem.list_type.equals("01"))
		        	holder.accountValue.setTextColor(getResources().getColor(R.color.text_lf_pm));
		        else
		        	holder.accountValue.setTextColor(getResources().getColor(R.color.text_color_blue));
	        }
	        holder.createDate.setText(accountItem.acc_time);
	        // a recycled row may have been hidden before
	        holder.createText.setVisibility(View.VISIBLE);
	        // A non-empty sremark is shown as is. Otherwise, with insu_flag "1", the text depends
	        // on disc_bal: a value above zero appends it to the discount text (e.g. disc_bal "5"),
	        // and zero or less gives the shorter text. Without insu_flag "1", the line is hidden.
	        // disc_bal must parse as a double or parseDouble throws.
	        if(accountItem.sremark.equals(""))
	        {
	        	if(Double.parseDouble(accountItem.disc_bal)>0){
	        		if (accountItem.insu_flag.equals("1")) {
	        			holder.createText.setText("保险减免 优惠卷抵扣"+accountItem.disc_bal);
	        			holder.createText.setTextColor(getResources().getColor(R.color.text_lf_pm));
					}else{
						holder.createText.setVisibility(View.GONE);
					}
	        		
	        	}else{
	        		if (accountItem.insu_flag.equals("1")) {
						holder.createText.setText("保险减免");
						holder.createText.setTextColor(getResources().getColor(R.color.text_lf_pm));
					}else{
						holder.createText.setVisibility(View.GONE);
					}
	        		
	        	}
	        }else {
	        	holder.createText.setText(accountItem.sremark);
				holder.createText.setTextColor(getResources().getColor(R.color.text_lf_pm));
			}
	        
	        holder.orderName.setText(accountItem.remark);
	        return convertView;
		}
		
	}
	
	/**
	 * Holds a row's TextViews so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder{
		TextView accountNo;
		TextView accountValue;
		TextView createDate;
		TextView orderName;
		TextView createText;
	}
}
