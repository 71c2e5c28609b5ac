/*
 * Confirm handler for the modify-phone dialog that sends the number shown in tv_phone to
 * VerifyPhoneActivity as the "username" extra, then closes the dialog and the modify-phone screen.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;
import android.content.Intent;

class PhoneConfirmClickListener implements DialogInterface.OnClickListener {

	final ModifyPhoneActivity activity;
	PhoneConfirmClickListener(ModifyPhoneActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.mContext,
				VerifyPhoneActivity.class);//转向获取验证码界面
		intent.putExtra("username", activity.tv_phone.getText().toString());//传值电话号码
		activity.startActivity(intent);

		dialog.dismiss();//对话框关闭
		// Finishing here keeps the modify-phone screen off the back stack once verification
		// starts.
		activity.finish();
	}
}
