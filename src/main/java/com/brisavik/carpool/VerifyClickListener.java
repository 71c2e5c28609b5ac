/*
 * Finish-button handler on the verify-phone screen. It checks that the typed code is present, at
 * least six characters long and equal to code_num, and shows a toast for the first check that
 * fails. Only when all three pass does it submit the new phone number.
 */
package com.brisavik.carpool;

import android.view.View;

import com.brisavik.carpool.util.BaseHelper;

class VerifyClickListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	VerifyClickListener(VerifyPhoneActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.ed_code.getText().toString().isEmpty()) {
			BaseHelper.shortToast(activity, "请输入验证码！");
		} else if (activity.ed_code.getText().toString().length() < 6) {
			BaseHelper.shortToast(activity, "请输入完整的验证码！");
		} else if (!activity.ed_code.getText().toString().equals(activity.code_num)) {
			BaseHelper.shortToast(activity, "验证码不正确，请重新输入！");
		} else {
			activity.submitNewPhone(activity.new_phone);
		}
	}
}
