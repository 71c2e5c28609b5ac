/*
 * When a car model is picked in ChooseCarsActivity, this stores it in the shared application
 * fields, posts two EventBus events and closes the screen.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.MenuChildItem;
import com.brisavik.carpool.util.GetCarIdsEvent;
import com.brisavik.carpool.util.UpdateCarEvent;

import de.greenrobot.event.EventBus;

class ChooseCarsItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseCarsActivity activity;

    ChooseCarsItemClickListener(ChooseCarsActivity chooseCarsActivity) {
        activity = chooseCarsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        MenuChildItem item = (MenuChildItem) parent.getItemAtPosition(position);
        activity.mApplication.car_id = item.menu_id;
        // car_ids joins the activity's menu_id with the model id, so menu_id "12" and model "34"
        // give "12,34". UpdateCarEvent instead joins car_parent_id with the car_id set just above.
        activity.mApplication.car_ids = activity.menu_id + "," + item.menu_id;
        activity.mApplication.onChangeValue = true;
        activity.mApplication.car_name = item.menu_name;
        EventBus.getDefault().post(
                new UpdateCarEvent(item.menu_name, activity.mApplication.car_parent_id + "," + activity.mApplication.car_id));
        // Both events are posted before finish. GetCarIdsEvent carries the same car_ids string.
        EventBus.getDefault().post(
                new GetCarIdsEvent(activity.mApplication.car_ids));
        activity.finish();
    }
}
