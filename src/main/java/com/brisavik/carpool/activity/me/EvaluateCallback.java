/*
 * Handles the server's answer to a praise request from EvaluateActivity. It dismisses that
 * activity's loading dialog on both paths and writes the new praise state straight into the
 * activity.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;

import net.tsz.afinal.http.AjaxCallBack;

class EvaluateCallback extends AjaxCallBack<Object> {
	final EvaluateActivity activity;
	private final String praiseType;

	EvaluateCallback(EvaluateActivity activity, String praiseType) {
		this.activity = activity;
		this.praiseType = praiseType;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object t) {
		activity.dialog.dismiss();
		String status = BaseHelper.resultJson(t.toString());
		// A status of "00" means success. The state flips from the type that was sent: "01"
		// becomes "02", and anything else becomes "01". Then loadPicEvaluations(1) refreshes the
		// list.
		if ("00".equals(status)) {
			if ("01".equals(praiseType)) {
				BaseHelper.shortToast(activity.mContext, "取消赞");
				activity.praise = "02";
			} else {
				BaseHelper.shortToast(activity.mContext, "赞");
				activity.praise = "01";
			}
			activity.loadPicEvaluations(1);
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
	}
}
