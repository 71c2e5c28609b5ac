package com.brisavik.carpool.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.brisavik.carpool.carapp.CarApplication;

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
		dialog.dismiss();
		super.onDestroy();
	}

	/** 以 view 为内容的无标题对话框，position 为 1 时显示在底部 */
	public void showDialog(int position, View view) {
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
}
