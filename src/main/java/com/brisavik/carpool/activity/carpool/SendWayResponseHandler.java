/*
 * Handles the reply to publishing a route from SendWayActivity. The body is parsed with Gson into
 * a Result. For code "00" it toasts, opens CarOwnerInforActivity when wayType is "car" or
 * PassengerInforActivity otherwise, passes type "all", and finishes SendWayActivity. Any other
 * code shows the server-error toast and leaves the screen open.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SendWayResponseHandler extends AsyncHttpResponseHandler {
    final SendWayActivity activity ;

    SendWayResponseHandler(SendWayActivity sendWayActivity) {
        super();
        activity = sendWayActivity;
    }

    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) 
    {
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) 
    {
        String s = new String(responseBody);
        System.out.println(s.toString());
        Result result = (Result) GsonUtil.GsonToObject(s.toString(), Result.class);
        String resultCode = result.result;
        System.out.println((new StringBuilder(String.valueOf(resultCode))).append("").toString());
        // Writing "00".equals(resultCode) sends a null result code to the else branch instead of
        // throwing.
        if ("00".equals(resultCode)) {
            activity.toastShortMsg("");
            Intent intent = new Intent();
            if (activity.wayType.equals("car"))
                intent.setClass(((SendWayActivity) (activity)).mContext, CarOwnerInforActivity.class);
            else
                intent.setClass(((SendWayActivity) (activity)).mContext, PassengerInforActivity.class);
            intent.putExtra("type", "all");
            activity.startActivity(intent);
            // finish runs after startActivity so SendWayActivity leaves the back stack once the
            // info screen is launched.
            activity.finish();
            return;
        } else {
            activity.toastShortMsg(activity.getString(R.string.error_server));
            return;
        }
    }
}
