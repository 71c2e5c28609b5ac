/*
 * Loads the status list for SelfStateActivity. The reply is checked by CheckUtil against
 * StateJsonItem. The parsed list replaces stateList and is handed to the adapter. Failures only
 * toast the network error, since this request opens no dialog.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.StateItem;
import com.brisavik.carpool.domain.StateJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;

import net.tsz.afinal.http.AjaxCallBack;

class StateListCallBack extends AjaxCallBack<Object> {
	final SelfStateActivity activity;

	StateListCallBack(SelfStateActivity s) {
		activity = s;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object o) {
		System.out.println("state-->" + o.toString());
		CheckUtil<StateItem> checkUtil = new CheckUtil<StateItem>(activity.mContext);
		checkUtil.isPopupDateNull = true;
		boolean isSuccess = checkUtil.checkDataAnalysis(o.toString(), StateJsonItem.class);
		// The list is replaced only when checkDataAnalysis returns false and the result code is
		// "00". Otherwise the previous list stays on screen.
		if (!isSuccess) {
			String result = checkUtil.getResult();
			if (result.equals("00")) {
				activity.stateList = checkUtil.getList();
				activity.adapter.setItems(activity.stateList);
			}
		}
	}
}
