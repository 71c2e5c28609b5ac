/*
 * Collects a top-up amount and one of two payment channels, then starts the payment. The first
 * channel builds an OrderItem and hands it to PaymentManager. The second posts the amount and
 * device details to the server for a recharge URL, with the reply handled by
 * AliPayResponseHandler. Both paths go through validateAmount, which also stores the entered text
 * in moneyStr for them to use.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.OrderItem;
import com.brisavik.carpool.pay.PaymentManager;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class AccountPayActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;

	@ViewInject(id = R.id.tv_location_start)
	private TextView tv_location_start;

	@ViewInject(id = R.id.et_pay_money)
	private EditText et_pay_money;

	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_finish;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "onClick", id = R.id.tv_to_alipay)
	private TextView tv_to_alipay;

	@ViewInject(click = "onClick", id = R.id.tv_to_bank_card)
	private TextView tv_to_bank_card;

	/**
	 * Selected channel: 1 for the first option, set by default in onCreate, or 2 for the bank-card
	 * option. Any other value makes the finish button do nothing.
	 */
	private int number;
	public static AccountPayActivity instance;

	private String moneyStr;

	/**
	 * Static and public, taking any EditText; here it is applied to the amount field in onCreate.
	 */
	public static void addAmountWatcher(EditText editText) {
		editText.addTextChangedListener(new DecimalTextWatcher(editText));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 支付宝
		case R.id.tv_to_alipay:

			tv_to_alipay.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);

			tv_to_bank_card.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
			// The two drawables act as a radio pair: the chosen option gets ic_read_01 and the
			// other gets ic_read_02.
			number = 1;
			break;
		// 易支付
		case R.id.tv_to_bank_card:

			tv_to_alipay.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);

			tv_to_bank_card.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
			number = 2;
			break;
		case R.id.bt_finish:
			//支付宝
			if (number == 1) {
				submitOrderPayment();
			}// 易支付
			else if (number == 2) {

				payWithBankCard();
			}

			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		tv_title.setText(R.string.pay_str);

		instance = this;

		tv_location_start.setText(mApplication.getUserName());
		Intent intent = getIntent();
		// A missing extra defaults to 0 and leaves the field empty; a positive value such as 25f
		// prefills it as "25.0".
		Float money = intent.getFloatExtra("money_num", 0);
		if (money > 0) {

			et_pay_money.setText("" + money);

		}
		addAmountWatcher(et_pay_money);
		number = 1;

	}

	private void submitOrderPayment()

	{
		if (validateAmount()) {
			OrderItem item = new OrderItem();

			item.pay_fare = moneyStr;

			// The name appends ".00" to the raw text, so an entry of "50" becomes "充值金额:50.00"
			// while pay_fare stays "50".
			item.product_name = new StringBuffer().append("充值金额:")
					.append(moneyStr + ".00").toString();

			item.product_body = "用户充值";

			// get payment manager
			PaymentManager paymentManager = new PaymentManager(mContext);
			paymentManager.payOrder(item);

		}

	}

	private void payWithBankCard()

	{
		if (validateAmount()) {

			requestRechargeUrl();

		}

	}

	private boolean validateAmount() {
		boolean isOk = false;

		moneyStr = et_pay_money.getText().toString();

		// Empty input and values of zero or less each show a toast and return false; only a
		// positive number passes. moneyStr keeps the raw text either way.
		if (BaseHelper.isNull(moneyStr)) {

			BaseHelper.shortToast(mContext, getString(R.string.money_null_str));

			isOk = false;

		} else if (0d >= Double.parseDouble(moneyStr)) {
			BaseHelper.shortToast(mContext,
					getString(R.string.money_greater_then_0_str));

			isOk = false;

		} else {

			isOk = true;
		}

		return isOk;

	}

	public void requestRechargeUrl() {

		mDialog.show();

		RequestParams param = new RequestParams();

		param.put("user_id", mApplication.getUserId_2());
		param.put("acc", moneyStr);
		// The device id and user agent are read from the map returned by android_ID(), under the
		// keys android_ID and UA.
		param.put("device_id", (String) mApplication.android_ID().get("android_ID"));
		param.put("device_ip", CarApplication.getPsdnIp());
		param.put("device_ua", (String) mApplication.android_ID().get("UA"));

		System.out.println("-=-=-=--=-=-==-="+param.toString());

		String surl = "https://api.carpool.example/Carpool/appUtil/getYeePayRechargeURL.do";

		AsyncHttpClient client = new AsyncHttpClient();

		// The post is asynchronous, so this method returns at once and the response goes to the
		// AliPayResponseHandler built with this activity.
		client.post(surl, param, new AliPayResponseHandler(this));

	}

}
