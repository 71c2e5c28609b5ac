/*
 * Handles the car brand list reply for CarNameActivity, turning the parsed CarItem list into
 * sorted SortModel rows for its adapter.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CarItem;
import com.brisavik.carpool.domain.CarJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;

import org.apache.http.Header;

class CarNameResponseHandler extends AsyncHttpResponseHandler {

    final CarNameActivity activity;

    CarNameResponseHandler(CarNameActivity carNameActivity) {
        activity = carNameActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int sucessCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        activity.dialog.dismiss();
        CheckUtil<CarItem> checkUtil = new CheckUtil<>(activity.mContext);
        // checkDataAnalysis parses the reply as CarJsonItem. The list is read only when it returns
        // false, so a true result leaves the current rows as they were.
        Boolean b = checkUtil.checkDataAnalysis(response.toString(), CarJsonItem.class);
        if (!b) {
            activity.carList = checkUtil.getList();
            activity.sourceDateList = activity.buildSortModels(activity.carList);
            // sourceDateList is sorted in place with pinyinComparator before setData, so the
            // adapter always receives the ordered list, along with "00" and false.
            Collections.sort(activity.sourceDateList, activity.pinyinComparator);
            activity.adapter.setData(activity.sourceDateList, "00", false);
        }
    }
}
