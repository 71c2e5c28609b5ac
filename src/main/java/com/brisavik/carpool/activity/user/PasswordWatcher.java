/*
 * Checks the repeated new password against the first one after each edit of the repeat field.
 */
package com.brisavik.carpool.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 再次输入新密码的监听：输够位数后与新密码不一致时提示
 */
class PasswordWatcher implements TextWatcher {

	final ModifyPasswdActivity activity;

	PasswordWatcher(ModifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String first = activity.et_new_passwd.getText().toString();
		// Waits until the repeat is at least as long as the first entry. With "abc123" first,
		// "abc12" shows nothing, while "abc124" or "abc1234" sets the error.
		if (s.length() >= first.length() && !s.toString().equals(first)) {
			activity.et_new_passwd2.setError("两次输入的密码不一致");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
