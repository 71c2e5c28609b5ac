/*
 * Handles the reply to a request made for AllWayFragment, using that fragment's dialog, item list,
 * list view and adapter. Both callbacks first dismiss the dialog. A failure then shows a short
 * server-error toast. A success parses the body, and when the check returns false with result
 * "00", it appends the parsed items and hands the list to the adapter.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AllWayResponseHandler extends AsyncHttpResponseHandler{

	final AllWayFragment host;
	AllWayResponseHandler(AllWayFragment allWayFragment) {
		host=allWayFragment;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] content,
			Throwable error) {
		host.dialog.dismiss();
		BaseHelper.shortToast(host.activity, host.getString(R.string.error_server));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] message) {
		String msg=new String(message);
		System.out.println("qss-->"+msg.toString());
		host.dialog.dismiss();
		/**
		 * 检测服务器数据返回结果
		 */
		CheckUtil<AllWayJsonItem.AllWayItem> checkUtil = new CheckUtil<AllWayJsonItem.AllWayItem>(
				host.activity);
		checkUtil.isPopupDateNull=true;
		boolean resultCheck = checkUtil.checkDataAnalysis(msg.toString(), AllWayJsonItem.class);
		if (!resultCheck) {
			if (checkUtil.getResult().equals("00")) { 
				/**
				 * 对于数据自动更新
				 */
				host.items.addAll(checkUtil.getList());
				System.out.println(host.items);
				// Pull-to-load stays on only while the list has at least one item; with zero items
				// it is switched off.
				if(host.items.size()<=0){
					host.listView.setPullLoadEnable(false);
				}else {
					host.listView.setPullLoadEnable(true);
				}
				host.adapter.setItems(host.items);
				
			}
		}
	}

}
