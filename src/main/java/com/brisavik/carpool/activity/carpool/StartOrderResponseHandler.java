/*
 * Reports the outcome of an order request made from StartActivity. Each callback first dismisses
 * the activity's dialog. A failed request, or a reply whose "result" is not "00", shows
 * order_false, while "00" shows order_true.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StartOrderResponseHandler extends AsyncHttpResponseHandler {
    final StartActivity activity ;

    StartOrderResponseHandler(StartActivity startActivity) {
        super();
        activity = startActivity;
    }

    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(((StartActivity) (activity)).mContext, activity.getString(R.string.order_false));
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
        activity.dialog.dismiss();
        String s = new String(responseBody);
        System.out.println((new StringBuilder("line-->")).append(s.toString()).toString());
        
        try {
            JSONObject jsonobject = new JSONObject(s.toString());
            if (jsonobject != null && jsonobject.getString("result").equals("00"))
                BaseHelper.shortToast(((StartActivity) (activity)).mContext, activity.getString(R.string.order_true));
            else
                BaseHelper.shortToast(((StartActivity) (activity)).mContext, activity.getString(R.string.order_false));
        } catch (JSONException jsonexception) {
            // Text that is not valid JSON, or lacks a "result" key, ends here with a stack trace
            // and no toast at all.
            jsonexception.printStackTrace();
        }
    }
}
