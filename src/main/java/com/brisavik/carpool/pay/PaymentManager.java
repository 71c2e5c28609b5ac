package com.brisavik.carpool.pay;

import android.content.Context;
import android.widget.Toast;

import com.brisavik.carpool.domain.OrderItem;

/**
 * Stand-in for the Alipay payment service, which can't be reached here: every order is answered
 * unpaid. Only a test may mark payments as made (setPaidForTest); the app never does.
 */
public class PaymentManager {

    public static final String UNPAID = "00";
    public static final String PAID = "01";

    private static boolean paidForTest = false;

    private final Context context;

    public PaymentManager(Context context) {
        this.context = context;
    }

    /** Test only: makes the following payments answer paid (true) or unpaid (false). */
    static void setPaidForTest(boolean paid) {
        paidForTest = paid;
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
        item.status = paidForTest ? PAID : UNPAID;
        Toast.makeText(context, paidForTest ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
    }
}
