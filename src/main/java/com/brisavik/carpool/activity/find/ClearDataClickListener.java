/*
 * When the tv_check view of FindfirendNewsActivity is clicked, opens a confirmation dialog asking
 * whether to clear data. The dialog's confirm action is a ClearConfirmListener, which reaches the
 * activity back through this listener's activity field.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

class ClearDataClickListener implements View.OnClickListener {
	
	final FindfirendNewsActivity activity;
	
	ClearDataClickListener(FindfirendNewsActivity findfirendnewsactivity) {
		this.activity = findfirendnewsactivity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			BaseHelper.createDialog(activity.mContext, "",
					"是否清除数据", android.R.drawable.ic_dialog_alert,
					new ClearConfirmListener(this)).show();
			break;
		default:
			break;
		}
		
	}

}
