/*
 * Keeps AddWelfareActivity.type in step with a checkbox: checked sets "01" and unchecked sets
 * "00", so type holds the state from the latest check change.
 */
package com.brisavik.carpool.activity.find;

import android.widget.CompoundButton;

class WelfareTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddWelfareActivity activity;
    WelfareTypeCheckListener(AddWelfareActivity addwelfareactivity) {
        this.activity = addwelfareactivity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            activity.type = "01";
        } else {
            activity.type = "00";
        }

    }

}
