/*
 * A ProgressDialog that a touch outside cannot cancel. The show methods each set their own message
 * on the same dialog before showing it, so the message from the most recent call is the one
 * displayed.
 */
package com.brisavik.carpool.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求网络时显示的等待框（BaseActivity.dialog）
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public void showLoading() {
		setMessage("正在加载...");
		show();
	}

	public void showProgress() {
		setMessage("正在提交...");
		show();
	}

	public void showDialog() {
		setMessage("请稍候...");
		show();
	}

	public void dismissLoading() {
		dismiss();
	}
}
