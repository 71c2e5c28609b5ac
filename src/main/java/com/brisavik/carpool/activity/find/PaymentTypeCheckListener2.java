/*
 * Sets CreateEventActivity.payment_type from the checked radio button: onlin_pay gives "01" and
 * disonlin_pay gives "02", the codes EventInfoResponseHandler reads back to check the same
 * buttons.
 */
package com.brisavik.carpool.activity.find;

import android.widget.RadioGroup;

import com.brisavik.carpool.R;

class PaymentTypeCheckListener2 implements  RadioGroup.OnCheckedChangeListener {
 
	final  CreateEventActivity activity;
  
	PaymentTypeCheckListener2(CreateEventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.onlin_pay: {
			activity.payment_type = "01";
			break;
		}
		case R.id.disonlin_pay: {
			activity.payment_type = "02";
			break;
		}

		// Any other id leaves the previous payment_type unchanged.
		default:
			break;
		}
	}

}
