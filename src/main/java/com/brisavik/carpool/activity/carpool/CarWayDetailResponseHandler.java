/*
 * Receives a list of line orders for CarWayDetailActivity and hands them to the activity's list
 * and adapter. Both callbacks dismiss the activity's dialog, and a failure shows the no-data
 * toast. On a reply, CheckUtil parses the text against LineOrderJsonItem, and items are added only
 * when checkDataAnalysis returns false and the result is "00".
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LineOrderJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarWayDetailResponseHandler extends AsyncHttpResponseHandler {
    final CarWayDetailActivity activity;

    CarWayDetailResponseHandler(CarWayDetailActivity carWayDetailActivity) 
    {
        super();
        activity = carWayDetailActivity;
    }

    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) 
    {
        activity.dialog.dismiss();
        BaseHelper.shortToast(((CarWayDetailActivity) (activity)).mContext, activity.getString(R.string.error_no_data));
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) 
    {
        String s = new String(responseBody);
        activity.dialog.dismiss();
        System.out.println((new StringBuilder("line-->")).append(s.toString()).toString());
        CheckUtil checkutil = new CheckUtil(((CarWayDetailActivity) (activity)).mContext);
        // isPopupDateNull is set before checkDataAnalysis so the check runs with that option on.
        checkutil.isPopupDateNull = true;
        if (!checkutil.checkDataAnalysis(s.toString(), LineOrderJsonItem.class) && checkutil.getResult().equals("00")) {
            // Items are appended to whatever the list already holds, and the whole list is then
            // handed to the adapter.
            activity.list.addAll(checkutil.getList());
            activity.adapter.setItems(activity.list);
        }
    }
}
