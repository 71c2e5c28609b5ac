/*
 * Runs when the user confirms the clear-data dialog: it shows the activity's loading dialog, then
 * schedules a ClearDataRunnable one second later to empty the list.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;
import android.os.Handler;

class ClearConfirmListener implements DialogInterface.OnClickListener{
	
	final ClearDataClickListener parent;
	
	ClearConfirmListener(ClearDataClickListener clearDataClickListener) {
		this.parent = clearDataClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.dialog.showLoading();
		Handler handler = new Handler();
		handler.postDelayed(new ClearDataRunnable(this), 1 * 1000);// 1秒后清除数据
		
	}

}
