/*
 * Maps the checked consume-type radio button of CreateEventActivity to the code kept in
 * consume_type: "01" for aa_pay, "02" for man_pay and "03" for mianfei_pay.
 */
package com.brisavik.carpool.activity.find;

import android.widget.RadioGroup;

import com.brisavik.carpool.R;

class ConsumeTypeCheckListener2 implements  RadioGroup.OnCheckedChangeListener {
	final CreateEventActivity activity;

	ConsumeTypeCheckListener2(CreateEventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.aa_pay: {
			activity.consume_type = "01";
			break;
		}
		case R.id.man_pay: {
			activity.consume_type = "02";
			break;
		}
		case R.id.mianfei_pay: {
			activity.consume_type = "03";
			break;
		}

		// Any other id leaves the previous consume_type unchanged.
		default:
			break;
		}
	}

}
