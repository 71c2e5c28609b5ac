/*
 * Blanks LoginActivity's password field on every change to the phone field, including deletions
 * and pasted text.
 */
package com.brisavik.carpool.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录界面手机号输入监听：换了手机号，原来填好的密码不再对应，清空密码框
 */
class LoginPhoneWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the password field is changed, so this does not fire the phone watcher again.
		activity.et_password.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
