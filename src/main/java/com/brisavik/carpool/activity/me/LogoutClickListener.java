/*
 * Confirm handler for logout: it uploads empty push parameters, destroys the login state and opens
 * the login page. It then posts IMEvent(3) on the default EventBus and finishes both MainActivity
 * and the settings activity.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;

import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

/**
 * @category 退出登录确认按钮的点击监听器。
*/
class LogoutClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * 外部类的引用。
	 */
	final SettingActivity activity;
	
	/**
	 * 创建退出登录确认按钮点击监听器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/** 以空参数上传推送参数 */
		activity.uploadPushParams("", "");
		/* 清除登录状态 */
		activity.mApplication.destroyLoginState();
		/** 离开前跳到登录页 */
		BaseHelper.goLogin(activity);
		EventBus.getDefault().post(new IMEvent(3));
		MainActivity.instance.finish();
		((SettingActivity) activity).finish();
	}
	
}
