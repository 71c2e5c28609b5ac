/*
 * Base class for the app's screens. onCreate fills shared fields from CarApplication and registers
 * the activity with activityManager, and onDestroy unregisters it and dismisses the loading
 * dialog. onResume and onPause set CarApplication.isActive to true and false. The nested
 * ScreenCounter counts started activities across the whole app and posts IMEvent background and
 * foreground events on EventBus.
 */
package com.brisavik.carpool.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.brisavik.carpool.carapp.CarApplication;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

/**
 * 所有界面的基类：@ViewInject 在 setContentView 时绑定（FinalActivity），常用对象在此准备好
 */
public class BaseActivity extends FinalActivity {
	public Context mContext;
	public CarApplication mApplication;
	public LayoutInflater inflater;
	public InputMethodManager inputManager;
	public FinalBitmap fBitmap;
	public LoadingDialog dialog, mDialog;
	public Dialog viewDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mApplication = (CarApplication) getApplication();
		inflater = LayoutInflater.from(this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fBitmap = mApplication.getFinalBitmap();
		// dialog and mDialog are the same LoadingDialog, so showing or dismissing either one acts
		// on both.
		dialog = mDialog = new LoadingDialog(this);
		mApplication.activityManager.pushActivity(this);
	}

	/** 前台运行与否（CarApplication.isActive，推送通知点击时据此处理） */
	@Override
	protected void onResume() {
		super.onResume();
		mApplication.isActive = true;
	}

	@Override
	protected void onPause() {
		mApplication.isActive = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mApplication.activityManager.popActivity(this);
		// Dismissed before super.onDestroy so that no dialog window stays attached to a destroyed
		// activity.
		dialog.dismiss();
		super.onDestroy();
	}

	/** 以 view 为内容的无标题对话框，position 为 1 时显示在底部 */
	public void showDialog(int position, View view) {
		// Each call builds a new Dialog and overwrites viewDialog; a dialog from an earlier call
		// is not dismissed here.
		viewDialog = new Dialog(this);
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewDialog.setContentView(view);
		if (position == 1) {
			viewDialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		viewDialog.show();
	}

	public void toastShortMsg(String msg) {
		BaseHelper.shortToast(this, msg);
	}

	/**
	 * 应用的界面（CarApplication 注册，每个界面都计入）：最后一个可见的界面停下时应用转入后台（IMEvent 10，
	 * 退出聊天），此后有界面重新启动时回到前台（IMEvent 5，查询在线状态后重新登录聊天）；
	 * 此时新建的界面（推送通知打开的）自己登录（IMEvent 11）
	 */
	public static class ScreenCounter implements Application.ActivityLifecycleCallbacks {
		private int started;
		private boolean background;
		private Activity created;

		@Override
		public void onActivityStarted(Activity activity) {
			// again is false only when the activity being started is the one created just before
			// it. For example, a screen opened from a notification while in the background gets no
			// FOREGROUND event here, while returning to an existing screen does post one.
			boolean again = activity != created;
			// Cleared so that only the first start after a creation counts as new.
			created = null;
			if (started++ == 0 && background) {
				background = false;
				if (again) {
					EventBus.getDefault().post(new IMEvent(IMEvent.FOREGROUND));
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// During a rotation the count can drop to 0, but isChangingConfigurations stops the
			// BACKGROUND event. The recreated screen then starts with background still false, so
			// no event fires either way.
			if (--started == 0 && !activity.isChangingConfigurations()) {
				background = true;
				EventBus.getDefault().post(new IMEvent(IMEvent.BACKGROUND));
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			created = activity;
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
