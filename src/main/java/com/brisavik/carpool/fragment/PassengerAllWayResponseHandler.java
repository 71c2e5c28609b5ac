/*
 * Applies the reply to a passenger all-routes request to PassengerAllWayFragment and to the
 * all-routes tab label of the passenger activity. It relies on the refreshType set by the refresh
 * listener. A pull-down replaces the list, a load-more appends to it, and a failed load-more
 * undoes its page increment.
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
 * 网络请求回调
 */
class PassengerAllWayResponseHandler extends AsyncHttpResponseHandler{

	final PassengerAllWayFragment host;
	PassengerAllWayResponseHandler(PassengerAllWayFragment fragment) {host=fragment;}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] content,
			Throwable error) {
		host.loadingDialog.dismiss();
		BaseHelper.shortToast(host.activity, host.getString(R.string.error_server));
		host.refreshListView.onRefreshComplete();
		// Only a load-more advanced the page, so only then is it stepped back. For example, a
		// failed request for page 3 leaves page at 2.
		if (host.refreshType == PassengerAllWayFragment.RefreshType.LOAD_MORE) {
			host.page--;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] message) {
		String msg = new String(message);
		System.out.println("pass all-->"+msg.toString());
		host.loadingDialog.dismiss();
		/**
		 * 检测服务器数据返回结果
		 */
		CheckUtil<AllWayJsonItem.AllWayItem> checkUtil = new CheckUtil<AllWayJsonItem.AllWayItem>(
				host.activity);
		checkUtil.isPopupDateNull=true;
		boolean resultCheck = checkUtil.checkDataAnalysis(msg.toString(), AllWayJsonItem.class);
		if (!resultCheck) {
			if (checkUtil.getResult().equals("00")) {						
				// A pull-down clears the old rows first, so the list holds only the fresh first
				// page; a load-more keeps them and appends.
				if (host.refreshType == PassengerAllWayFragment.RefreshType.REFRESH) {
					host.items.clear();
				}
				host.items.addAll(checkUtil.getList());
				host.adapter.notifyDataSetChanged();
				host.updateListState(2);
				/**刷新完成*/
				host.refreshListView.onRefreshComplete();										
			}else {
				// Whichever branch is taken, the list state is updated and the pull indicator is
				// stopped, so the view never stays refreshing.
				host.updateListState(2);
				/**刷新完成*/
				host.refreshListView.onRefreshComplete();				
			}
		}else {
			host.updateListState(2);
			/**刷新完成*/
			host.refreshListView.onRefreshComplete();
		}
		// The count is read from the whole list after any change, so the label is rewritten even
		// when the check fails. For example, 5 items show 全部路线(5), while zero items show the bare
		// label.
		host.app.pAllNum=host.items.size();
		if(host.app.pAllNum>0){
			PassengerInforActivity.instance.tv_all_way.setText("全部路线("+host.app.pAllNum+")");
		}else {
			PassengerInforActivity.instance.tv_all_way.setText("全部路线");
		}
	}

}
