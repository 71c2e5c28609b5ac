/*
 * Click handler that turns an event's payment and consumption codes into either an online payment
 * order or a direct join. Each online case builds an OrderItem named after the event topic and
 * tagged with the hosting activity's id, then hands it to a new PaymentManager. Any other
 * combination calls joinActivity on the activity instead.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.OrderItem;
import com.brisavik.carpool.domain.OrganizeInfoItem;
import com.brisavik.carpool.pay.PaymentManager;

class PayClickListener implements View.OnClickListener {
	private final OrganizeInfoItem item;
	final EventInfoResponseHandler owner;
	private final String payType;
	/**
	 * Consumption code: "01", "02" and "03" select the per-person, men-only and free cases below.
	 */
	private final String consumeType;

	PayClickListener(EventInfoResponseHandler eventinforesponsehandler,
			String s, String s1, OrganizeInfoItem organizeinfoitem) {
		owner = eventinforesponsehandler;
		payType = s;
		consumeType = s1;
		item = organizeinfoitem;
	}

	@Override
	public void onClick(View v) {

		// 处理支付逻辑：
         if ("01".equals(payType)&&"01".equals(consumeType)) {
			// 线上支付，aa
			PaymentManager paymentManager = new PaymentManager(owner.activity);
			OrderItem orderItem = new OrderItem();
			orderItem.setProduct_name(item.activity_topic);
			orderItem.setProduct_body(item.activity_topic);

			// For "01"/"01" the fare is the event's per_capita_consumption string as it stands, so
			// an event priced "30" is charged 30.
			orderItem.setPay_fare(item.per_capita_consumption);
			orderItem.activity_id = owner.activity.id;
			paymentManager.confirmOrderPayment(orderItem);
		} else if ("01".equals(payType)&&"02".equals(consumeType)
				&& "".equals(owner.activity.mApplication.getSex())) {
			// 线上支付，仅男士
			PaymentManager paymentManager2 = new PaymentManager(owner.activity);
			OrderItem orderItem2 = new OrderItem();
			orderItem2.setProduct_name(item.activity_topic);
			orderItem2.setProduct_body(item.activity_topic);

			// The order still goes through PaymentManager, but with a fare of "0".
			orderItem2.setPay_fare("0");
			orderItem2.activity_id = owner.activity.id;
			paymentManager2.confirmOrderPayment(orderItem2);
		} else if ("01".equals(payType)
				&& "02".equals(consumeType)
				&& "".equals(owner.activity.mApplication.getSex())) {
			// 线上支付，仅男士
			PaymentManager paymentManager2 = new PaymentManager(owner.activity);
			OrderItem orderItem2 = new OrderItem();
			orderItem2.setProduct_name(item.activity_topic);
			orderItem2.setProduct_body(item.activity_topic);
			orderItem2.setPay_fare(item.per_capita_consumption);
			orderItem2.activity_id = owner.activity.id;
			paymentManager2.confirmOrderPayment(orderItem2);
		} else if ("01".equals(payType)&&"03".equals(consumeType)) {
			// 线上支付，免费
			PaymentManager paymentManager3 = new PaymentManager(owner.activity);
			OrderItem orderItem3 = new OrderItem();
			orderItem3.setProduct_name(item.activity_topic);
			orderItem3.setProduct_body(item.activity_topic);
			// Free events still pass through confirmOrderPayment, with the fare fixed at "0".
			orderItem3.setPay_fare("0");
			orderItem3.activity_id = owner.activity.id;
			paymentManager3.confirmOrderPayment(orderItem3);
		} else {
			// Reached for any payment type other than "01", such as "02", and for online
			// combinations no branch above matches, e.g. consumption "02" when the stored sex
			// fails the check.
			owner.activity.joinActivity(owner.activity.id,"","");
		}
	}

}
