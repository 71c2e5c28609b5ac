/*
 * Watches the phone number field of FindPasswdActivity and turns the captcha button on only for an
 * 11-character number that CheckUtil.userCheck accepts. Otherwise the button is greyed out. It
 * acts only while the button shows one of its two idle labels, so typing during a countdown leaves
 * the button as it is.
 */
package com.brisavik.carpool.activity.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.CheckUtil;

/**
 * @Title: PhoneInputWatcher.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 监听电话号码
 */
class PhoneInputWatcher implements TextWatcher {

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final FindPasswdActivity findPasswdActivity = this.activity;
		if (findPasswdActivity.bt_code.getText().toString().equals("获取验证码")
			|| findPasswdActivity.bt_code.getText().toString().equals("重新获取")) {
			// Example: 10 characters leaves the button disabled and grey. 11 characters that fail
			// userCheck also disable it. 11 characters that pass make it enabled and blue with
			// white text.
			if (s.length() == 11) {
				if (!CheckUtil.userCheck(findPasswdActivity.mContext, s.toString())) {
					findPasswdActivity.bt_code.setEnabled(false);
					findPasswdActivity.bt_code.setBackgroundResource(R.drawable.bt_grey_shape);
				} else {
					findPasswdActivity.bt_code.setEnabled(true);
					findPasswdActivity.bt_code.setBackgroundResource(R.drawable.bt_blue_shape);
					findPasswdActivity.bt_code.setTextColor(Color.WHITE);
				}
			} else {
				findPasswdActivity.bt_code.setEnabled(false);
				findPasswdActivity.bt_code.setBackgroundResource(R.drawable.bt_grey_shape);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	final FindPasswdActivity activity;
	
	PhoneInputWatcher(FindPasswdActivity activity){
		this.activity = activity;
	}

}
