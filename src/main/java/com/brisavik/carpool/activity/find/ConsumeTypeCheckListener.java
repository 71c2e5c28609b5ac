/*
 * Maps the checked button in UpdateEventActivity's consume type radio group to the code "01", "02"
 * or "03" in consume_type. Any other id leaves the previous value in place.
 */
package com.brisavik.carpool.activity.find;

import android.widget.RadioGroup;

import com.brisavik.carpool.R;

class ConsumeTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final UpdateEventActivity activity;

	ConsumeTypeCheckListener(UpdateEventActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.aa_pay:
			activity.consume_type = "01";
			break;
		case R.id.man_pay:
			activity.consume_type = "02";
			break;
		case R.id.mianfei_pay:
			activity.consume_type = "03";
			break;
		default:
			break;

		}
	}
}
