/*
 * Confirm handler for the password prompt on the account security screen. It compares the typed
 * text with the stored password. On an exact match it opens UpdatePasswordActivity with the user
 * name and closes the dialog; otherwise it shows a toast and leaves the dialog open.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brisavik.carpool.util.BaseHelper;

class PasswordCheckClickListener implements DialogInterface.OnClickListener {

	private final EditText input;
	final AccountSecurityActivity activity;

	PasswordCheckClickListener(AccountSecurityActivity activity, EditText et){
		this.activity=activity;
		this.input=et;

	}



	@Override
	public void onClick(DialogInterface dialog, int which) {//判断密码是否一致
		String editStr = input.getText().toString();// 获取输入框的值
		// The comparison is exact and case-sensitive with no trimming, so "abc123 " does not match
		// "abc123".
		if(activity.mApplication.getUserPassword().equals(editStr)){//输入密码与注册密码一样

			Intent intent =new Intent(activity.mContext,UpdatePasswordActivity.class);//转向修改密码界面
			intent.putExtra("username", activity.mApplication.getUserName());//传值，电话号码
			activity.startActivity(intent);		
			dialog.dismiss();
		}else{
			BaseHelper.shortToast(activity, "您的密码输入不正确!");
		}

	}
}
