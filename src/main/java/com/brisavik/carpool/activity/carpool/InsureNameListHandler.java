/*
 * Fills InsureNameActivity's list of insured people from a server reply. Parsing and error popups
 * are delegated to CheckUtil with isPopupDateNull set. A network failure dismisses the dialog and
 * shows a network error.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SafeJsonItem;
import com.brisavik.carpool.domain.SafeUserItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class InsureNameListHandler extends AsyncHttpResponseHandler {
	final InsureNameActivity activity;

	InsureNameListHandler(InsureNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String res = new String(arg2);
		activity.dialog.dismiss();
		System.out.println("line-->" + res.toString());
		CheckUtil<SafeUserItem> cu = new CheckUtil<SafeUserItem>(
				activity.mContext);
		cu.isPopupDateNull = true;
		// A false return from checkDataAnalysis is taken as usable data; a true return leaves the
		// list unchanged.
		if (!cu.checkDataAnalysis(res.toString(), SafeJsonItem.class)) {
			if (cu.getResult().equals("00")) {
				// Clearing before addAll replaces the rows rather than appending to an earlier
				// load.
				activity.lineList.clear();
				activity.lineList.addAll(cu.getList());
				activity.adapter.setItems(activity.lineList);
			}
		}
	}
}
