/*
 * Handles the reply to a status deletion in SelfStateActivity. The dialog is closed on both paths.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class DeleteStateCallBack extends AjaxCallBack<Object> {
	final SelfStateActivity activity;

	DeleteStateCallBack(SelfStateActivity selfStateActivity) {
		activity = selfStateActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object o) {
		System.out.println("result-->" + o.toString());
		activity.dialog.dismiss();

		Result result = GsonUtil.GsonToObject(o.toString(), Result.class);
		// On "00" the activity's onResume is called directly, so whatever that method loads runs
		// again. Any other code only closes the dialog.
		if (result.result.equals("00")) {
			activity.onResume();
		}
	}
}
