/*
 * Dialog button listener for MyAccountActivity that starts IdentityActivity from the activity's
 * context. It ignores which button fired and leaves dismissing the dialog to the dialog itself.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.user.IdentityActivity;

/*
 * 点击 去实名认证监听
 */
class IdentityVerifyClickListener implements android.content.DialogInterface.OnClickListener {
	final MyAccountActivity activity;

	IdentityVerifyClickListener(MyAccountActivity myAccountActivity) {
		this.activity = myAccountActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 跳转到实名认证
		Intent intent = new Intent(activity.mContext, IdentityActivity.class);
		activity.startActivity(intent);
	}
}
