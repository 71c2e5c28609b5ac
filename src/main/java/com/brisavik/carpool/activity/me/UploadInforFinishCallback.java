/*
 * OK callback for a common alert dialog on the info-upload page; confirming finishes
 * UploadInforActivity without setting a result.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class UploadInforFinishCallback implements CommonAlertDialogFragment.OkListener {
	
	/**
	 * 外部类的引用。
	 */
	final UploadInforActivity activity;
	
	/**
	 * 创建对话框确认回调的实例，确认后关闭页面。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadInforFinishCallback(UploadInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
	
}
