/*
 * Applies the reply to a passenger pending-routes request to PassengerDealWayFragment and updates
 * the pending-routes tab label of the passenger activity. Both callbacks close the wait dialog,
 * update the list state and stop the pull indicator. Only a success parses the body and changes
 * the rows and label.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 乘客网络请求处理回调
 */
class PassengerDealWayResponseHandler extends AsyncHttpResponseHandler{

	final PassengerDealWayFragment host;
	PassengerDealWayResponseHandler(PassengerDealWayFragment fragment) {
		host=fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] content,
			Throwable error) {
		host.pleaseDialog.dismiss();
		// On failure a network-error toast is shown, and the rows, page index and tab label are
		// left as they were.
		BaseHelper.shortToast(host.context, host.getString(R.string.error_network));
		host.updateListState(2);
		/**刷新完成*/
		host.refreshListView.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] message) {
		String msg=new String(message);
		System.out.println("乘客待处理--->>"+msg.toString());
		host.pleaseDialog.dismiss();
		/**
		 * 检测服务器数据返回结果
		 */
		CheckUtil<AllWayJsonItem.AllWayItem> checkUtil = new CheckUtil<AllWayJsonItem.AllWayItem>(
				host.context);
		checkUtil.isPopupDateNull=true;
		boolean resultCheck = checkUtil.checkDataAnalysis(msg.toString(), AllWayJsonItem.class);
		if (!resultCheck) {
			if (checkUtil.getResult().equals("00")) {						
				System.out.println(host.items.size() + "<<<返回对象的个数");
				// A pull-down replaces the rows and a load-more appends to them. For example, 10
				// rows plus a load-more returning 10 gives 20.
				if (host.refreshType == PassengerDealWayFragment.RefreshType.REFRESH) {
					host.items.clear();
				}
				host.items.addAll(checkUtil.getList());
				host.adapter.notifyDataSetChanged();
				host.updateListState(2);
				/**刷新完成*/
				host.refreshListView.onRefreshComplete();
			}else {
				// A reply that fails the check or has a result other than "00" keeps the current
				// rows, but still ends the refresh.
				host.updateListState(2);
				/**刷新完成*/
				host.refreshListView.onRefreshComplete();
			}
		}else {
			host.updateListState(2);
			/**刷新完成*/
			host.refreshListView.onRefreshComplete();
		}
		// The tab count comes from the full list after the update, and a count of zero shows the
		// label without a number.
		host.carApp.pDealNum=host.items.size();
		if(host.carApp.pDealNum>0){
			PassengerInforActivity.instance.tv_deal_way.setText("待处理路线("+host.carApp.pDealNum+")");
		}else {
			PassengerInforActivity.instance.tv_deal_way.setText("待处理路线");
		}
	}

}
