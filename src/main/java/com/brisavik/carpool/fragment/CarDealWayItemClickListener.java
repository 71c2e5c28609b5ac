/*
 * Turns a tap on a list row into a call to openOrderDetail on the static
 * CarOwnerInforActivity.instance, passing the AllWayItem the adapter holds at that position.
 */
package com.brisavik.carpool.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.domain.AllWayJsonItem;

class CarDealWayItemClickListener implements AdapterView.OnItemClickListener {
    final CarDealWayFragment fragment;

    CarDealWayItemClickListener(CarDealWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The cast requires every adapter item to be an AllWayItem; any other type fails here with
        // ClassCastException.
        AllWayJsonItem.AllWayItem o = (AllWayJsonItem.AllWayItem) item;
        CarOwnerInforActivity.instance.openOrderDetail(o);
    }
}
