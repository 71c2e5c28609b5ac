/*
 * Delivers club search results to SerchActivity. A successful reply is applied only if this
 * handler is still the activity's current loading request, so replies to replaced searches are
 * dropped. The dialog then closes, the list refresh ends, and CheckUtil parses the body as
 * ClubJsonItem. Result "00" appends the clubs and passes the list to the adapter.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.domain.ClubJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class SerchClubResponseHandler extends AsyncHttpResponseHandler {
	SerchClubResponseHandler(SerchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.finishListRefresh();
		BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
		activity.mDialog.dismiss();
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (activity.loading != this) {
			return;
		}
		activity.mDialog.dismiss();
		String ret = new String(arg2);
		activity.finishListRefresh();
		CheckUtil<ClubItem> checkUtil = new CheckUtil<ClubItem>(
				activity);
		// A true return from checkDataAnalysis stops here, and nothing is added.
		if (checkUtil.checkDataAnalysis(ret.toString(), ClubJsonItem.class)) {
			return;
		} else {
			if (checkUtil.getResult().equals("00")) {
				activity.clubs.addAll((List<ClubItem>) checkUtil.getList());
				activity.adapter.setClubs(activity.clubs);
			} else {
				BaseHelper.shortToast(activity, "");
			}
		}
	}

	private final SerchActivity activity;
}
