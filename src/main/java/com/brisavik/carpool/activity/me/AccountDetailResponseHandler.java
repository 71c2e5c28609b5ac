/*
 * Handles the reply to an account-detail page request for MyAccountActivity. Both callbacks first
 * close the progress dialog, and failure shows the network-error toast. Success parses the body
 * into an AccountJsonItem and appends its entries to mAccountItems. An empty page disables
 * pull-to-load-more. Every successful reply ends by stopping the load-more footer and calling
 * finishLoading.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AccountJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class AccountDetailResponseHandler extends AsyncHttpResponseHandler {
	final MyAccountActivity activity;

	AccountDetailResponseHandler(MyAccountActivity myAccountActivity) {
		this.activity = myAccountActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String strResult = new String(responseBody);
		AccountJsonItem item = (AccountJsonItem) GsonUtil.GsonToObject(strResult.toString(), AccountJsonItem.class);
		ArrayList<AccountJsonItem.AccountItem> items = item.list;
		// The balance is redrawn only when page_now is 1, so later pages leave the shown balance
		// unchanged.
		if (activity.page_now == 1) {
			activity.showBalance(item.bal);
		}
		int len = items.size();
		if (len != 0) {
			for (int i = 0; i < len; i++) {
				activity.mAccountItems.add(items.get(i));
			}
			activity.mAccountDetailAdapter.notifyDataSetChanged();
		} else {
			BaseHelper.shortToast(activity.mContext, "暂无更多数据");
			activity.xlist_account_detail.setPullLoadEnable(false);
		}

		activity.xlist_account_detail.stopLoadMore();
		activity.finishLoading();
	}
}
