/*
 * Handles the order-submit reply for OrderConfirmActivity; both paths first dismiss the loading
 * dialog. On success it reads the JSON "result" code: "00" either returns RESULT_OK to the caller
 * when from is "pp" or opens PassengerInforActivity and closes several search-flow activities
 * before finishing. Other known codes each show a specific toast, and "15" also opens
 * AccountPayActivity for the shortfall. Unknown codes and JSON errors show the network-error
 * toast.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.AccountPayActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderConfirmResponseHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	OrderConfirmResponseHandler(OrderConfirmActivity activity) {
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
		String result_json = new String(responseBody);
		this.activity.dialog.dismiss();
		System.out.println("订单-->" + result_json.toString());
		JSONObject json;
		try {
			json = new JSONObject(result_json.toString());
			String result = json.getString("result");
			// An empty result code shows no toast and leaves the screen unchanged.
			if (result != null && !result.equals("")) {
				if (result.equals("00")) {
					if (this.activity.from.equals("pp")) {
						this.activity.setResult(Activity.RESULT_OK);
						this.activity.finish();
					} else {
						Intent intent = new Intent(this.activity.mContext, PassengerInforActivity.class);
						intent.putExtra("type", "all");
						this.activity.startActivity(intent);
						// Each search-flow activity's static instance goes to closeActivity before
						// this one finishes, so that flow ends on PassengerInforActivity.
						this.activity.closeActivity(NearbyWayActivity.instance);
						this.activity.closeActivity(PassSearchDetailActivity.instance);
						this.activity.closeActivity(PassSetPlaceActivity.instance);
						this.activity.closeActivity(SearchWayActivity.instance);
						this.activity.closeActivity(SearchResultActivity.instance);
						this.activity.finish();
					}
					// The success toast runs in both branches, after finish has been requested,
					// which is why it uses the stored mContext.
					BaseHelper.shortToast(this.activity.mContext, "支付成功！");

				} else if (result.equals("19")) {
					BaseHelper.shortToast(this.activity.mContext, "您已提交订单,请勿重复提交！");
				} else if (result.equals("12")) {
					BaseHelper.shortToast(this.activity.mContext, "线路已支付完成!");
				} else if (result.equals("11")) {
					BaseHelper.shortToast(this.activity.mContext, "路线已过期!");

				} else if (result.equals("10")) {
					BaseHelper.shortToast(this.activity.mContext, "系统参数获取错误,请重试!");

				} else if (result.equals("09")) {
					BaseHelper.shortToast(this.activity.mContext, "协议不完整,请重试!");
				} else if (result.equals("13")) {
					BaseHelper.shortToast(this.activity.mContext, "剩余座位数不足!");
				} else if (result.equals("15")) {
					BaseHelper.shortToast(this.activity.mContext, "余额不足！");
					String restMoney = json.getString("bal");
					// The amount due is read back from the displayed label by stripping "￥ " and "
					// 元", so the label must hold exactly that format for parseFloat; e.g. "￥ 30.5
					// 元" gives 30.5.
					String needPayStr = this.activity.tv_order_money34.getText().toString().replaceAll("￥ ", "")
							.replaceAll(" 元", "");

					System.out.println("----------" + restMoney + "/" + needPayStr);
					float needPay = Float.parseFloat(needPayStr);
					float rest = Float.parseFloat(restMoney);
					Intent intentt = new Intent(this.activity.mContext, AccountPayActivity.class);
					// The extra is the float shortfall; with bal "10.0" and 30.5 due, money_num is
					// 20.5.
					intentt.putExtra("money_num", (needPay - rest));
					this.activity.startActivity(intentt);

				} else {
					BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
				}
			}
		} catch (JSONException e) {
			// Reached for a malformed body or a missing "result" or "bal" key; for code "15" the
			// balance toast has already been shown.
			e.printStackTrace();
			BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
		}
	}
}
