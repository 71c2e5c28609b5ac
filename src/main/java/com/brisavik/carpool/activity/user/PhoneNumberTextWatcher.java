/*
 * Controls whether the get-code button is enabled while the phone number is typed. The button
 * changes only while its label is one of the two shown texts. It is enabled and turned blue only
 * when the input has exactly 11 characters that pass CheckUtil.userCheck; otherwise it is disabled
 * and greyed.
 */
package com.brisavik.carpool.activity.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.CheckUtil;

class PhoneNumberTextWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	PhoneNumberTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//未操作
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.bt_code.getText().toString().equals("获取验证码")
				|| activity.bt_code.getText().toString().equals("重新获取")) {
			// For example, 10 characters disables the button without calling userCheck, and 11
			// valid characters enable it with white text on blue.
			if (s.length() == 11) {
				boolean check = CheckUtil.userCheck(activity.mContext, s.toString());
				if (!check) {
					// 填写的手机号码有错误
					activity.bt_code.setEnabled(false);
					activity.bt_code.setBackgroundResource(R.drawable.bt_grey_shape);
				} else {
					activity.bt_code.setEnabled(true);
					activity.bt_code.setBackgroundResource(R.drawable.bt_blue_shape);
					activity.bt_code.setTextColor(Color.WHITE);
				}
			} else {
				activity.bt_code.setEnabled(false);
				activity.bt_code.setBackgroundResource(R.drawable.bt_grey_shape);
			}
		}
	}
}
