/*
 * Confirm handler that requires the account password before the phone number can be rebound. If
 * the input exactly matches the stored password, it opens ModifyPhoneActivity and closes the
 * dialog; otherwise it shows a toast and the dialog stays open.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brisavik.carpool.util.BaseHelper;

class PhoneCheckClickListener implements DialogInterface.OnClickListener {

	private final EditText input;
	final AccountSecurityActivity activity;

	PhoneCheckClickListener(AccountSecurityActivity activity, EditText et) {
		this.activity=activity;
		this.input=et;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {// 判断密码是否一致
		String editStr = input.getText().toString();// 获取输入值
		// The match is exact and case-sensitive, and unlike the password-change path no extra is
		// passed to the next screen.
		if(activity.mApplication.getUserPassword().equals(editStr)){
			Intent intent =new Intent(activity.mContext,ModifyPhoneActivity.class);//跳转页面，更换绑定手机号
			activity.startActivity(intent);
			dialog.dismiss();//对话框关闭
		}else{
			BaseHelper.shortToast(activity, "密码不正确!");//提示错误
		}
	}
}
