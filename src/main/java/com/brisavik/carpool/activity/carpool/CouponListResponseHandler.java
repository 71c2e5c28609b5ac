/*
 * Handles the coupon-list reply for OrderConfirmActivity. A failure dismisses the loading dialog
 * and shows the network-error toast. A success parses the body through CheckUtil as DiscJsonItem
 * and, when the result code is "00", replaces the activity's disclist and passes showCoupons a
 * label array with a leading "none" choice.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.DiscItem;
import com.brisavik.carpool.domain.DiscJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CouponListResponseHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	CouponListResponseHandler(OrderConfirmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.activity.dialog.dismiss();
		BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		System.out.println("优惠券-->" + json.toString());
		this.activity.dialog.dismiss();
		CheckUtil<DiscItem> info = new CheckUtil<DiscItem>(activity.mContext);
		info.isPopupDateNull = false;
		// The coupon list is only rebuilt when checkDataAnalysis returns false and the result is
		// "00"; otherwise disclist keeps its earlier contents.
		if (!info.checkDataAnalysis(json.toString(), DiscJsonItem.class)) {
			if (info.getResult().equals("00")) {
				this.activity.disclist.clear();
				this.activity.disclist.addAll(info.getList());
				// The array is one longer than the list so that index 0 holds the "none" choice
				// and coupon i lands at index i+1; e.g. two coupons give a length-3 array.
				String[] discstrs = new String[this.activity.disclist.size() + 1];
				discstrs[0] = "无";
				int num = 1;
				for (DiscItem item : this.activity.disclist) {
					discstrs[num] = item.discount_remark;
					num++;
				}
				this.activity.showCoupons(discstrs);
			}
		}
	}
}
