/*
 * Click listener for one order row of WayDetailActivity's OrderAdapter that asks the activity to
 * set that order's status to "1", using the order_id of the LineOrderItem captured when the
 * listener was built.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class WayDetailOrderState1Listener implements android.view.View.OnClickListener {
    final WayDetailActivity.OrderAdapter holder;
    private final LineOrderItem order;

    WayDetailOrderState1Listener(WayDetailActivity.OrderAdapter orderAdapter, LineOrderItem item) 
    {
        super();
        holder = orderAdapter;
        order = item;
    }

    public void onClick(View view) 
    {
        holder.activity.updateOrderStatus(order.order_id, "1");
    }
}
