/*
 * Click handler for the car brand list in CarNameActivity. It records the chosen row's id as the
 * application's car_parent_id and opens ChooseCarsActivity for it.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.SortModel;

class CarNameItemClickListener implements AdapterView.OnItemClickListener {

    final CarNameActivity activity;

    CarNameItemClickListener(CarNameActivity carNameActivity) {
        activity = carNameActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortModel sortModel = (SortModel) activity.adapter.getItem(position);
        String item = sortModel.id;
        // car_parent_id is later joined with the model id when ChooseCarsItemClickListener posts
        // UpdateCarEvent.
        activity.mApplication.car_parent_id = item;
        Intent itemint = new Intent(activity.mContext, ChooseCarsActivity.class);
        itemint.putExtra("menu_id", item);
        itemint.putExtra("carPath", sortModel.path);
        itemint.putExtra("carName", sortModel.name);
        activity.startActivity(itemint);
        // Finishing here means that leaving ChooseCarsActivity does not return to this list.
        activity.finish();
    }
}
