/*
 * Handles taps on a contact row's avatar: when the tapped view's id is the car icon, it calls
 * goToDetail on the adapter's application with the adapter's context and the contact's come_no and
 * user_id.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SortModel;

class CarIconClickListener implements View.OnClickListener {
    final SortContactAdapter adapter;
    private final SortModel model;

    CarIconClickListener(SortContactAdapter adapter, SortModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_icon:
                adapter.application.goToDetail(adapter.context, model.contactItem.come_no, model.contactItem.user_id);
                break;
        }
    }
}
