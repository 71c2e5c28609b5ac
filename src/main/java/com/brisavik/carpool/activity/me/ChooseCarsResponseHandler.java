/*
 * Handles the car model list reply for ChooseCarsActivity, passing the parsed MenuItem list to its
 * adapter.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MenuItem;
import com.brisavik.carpool.domain.MenuJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ChooseCarsResponseHandler extends AsyncHttpResponseHandler {
    final ChooseCarsActivity activity;

    ChooseCarsResponseHandler(ChooseCarsActivity chooseCarsActivity) {
        activity = chooseCarsActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // Both outcomes dismiss the dialog first; a network failure also shows a toast.
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = new String(responseBody);
        activity.dialog.dismiss();
        CheckUtil<MenuItem> checkUtil = new CheckUtil<MenuItem>(activity.mContext);
        // The reply is parsed as MenuJsonItem, and the list is taken only when checkDataAnalysis
        // returns false. Otherwise carNameList and the adapter keep their current items.
        Boolean b = checkUtil.checkDataAnalysis(content.toString(), MenuJsonItem.class);
        if (!b) {
            activity.carNameList = checkUtil.getList();
            activity.adapter.setMenuItems(activity.carNameList);
        }
    }
}
