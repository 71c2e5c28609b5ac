package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;

/**
 * Opens the dialer with the phone number of the user who owns the tapped order.
 */
class OrderDetailPhoneClickListener implements View.OnClickListener {
    final OrderDetail.OrderDetailAdapter adapter;
    private final AllWayItem item;

    OrderDetailPhoneClickListener(OrderDetail.OrderDetailAdapter adapter, AllWayItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.orderDetail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone)));
    }
}
