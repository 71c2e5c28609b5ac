package com.brisavik.carpool.pay;

import android.content.Context;
import android.widget.Toast;

import com.brisavik.carpool.domain.OrderItem;

/**
 * Stand-in for the Alipay payment service, which can't be reached here: every order is answered
 * unpaid.
 */
public class PaymentManager {

    public static final String UNPAID = "00";

    private final Context context;

    public PaymentManager(Context context) {
        this.context = context;
    }

    /** Account top-up. */
    public void payOrder(OrderItem item) {
        answer(item);
    }

    /** Fee of an event. */
    public void confirmOrderPayment(OrderItem item) {
        answer(item);
    }

    private void answer(OrderItem item) {
        item.status = UNPAID;
        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
