/*
 * When run, calls the withdrawal activity's submitWithdrawal and then dismisses that activity's
 * dialog, reaching both through the held AccountWithdrawalDialogListener.
 */
package com.brisavik.carpool.activity.me;

/**
 * @category 延迟执行的任务，执行后关闭对话框。
*/
class DelayedRefreshRunnable implements Runnable {
	
	/**
	 * 外部对象的引用。
	 */
	final AccountWithdrawalDialogListener controller;
	
	/**
	 * 创建延迟任务的实例。
	*/
	DelayedRefreshRunnable(AccountWithdrawalDialogListener controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.activity.submitWithdrawal();
		controller.activity.dialog.dismiss();
	}
	
}
