/*
 * Handles the server reply to an add-insured request from AddInsuredActivity. It closes the
 * activity's progress dialog, then either finishes the activity with an OK result or keeps it open
 * and shows a toast.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddInsuredResponseHandler extends AsyncHttpResponseHandler {

    final AddInsuredActivity activity;

    AddInsuredResponseHandler(AddInsuredActivity addInsuredActivity) {
        activity = addInsuredActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // The progress dialog is dismissed on both failure and success, so the form is usable
        // again after any outcome.
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = new String(responseBody);
        activity.dialog.dismiss();
        String result = BaseHelper.resultJson(content.toString());
        // Only "00" closes the screen. "11" gets a toast saying the ID number is already in use,
        // and any other code shows the generic data error while the activity stays open.
        if ("00".equals(result)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result.equals("11")) {
            BaseHelper.shortToast(activity.mContext, "身份证号已经存在,不允许重复使用.");
        } else {
            BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
        }
    }
}
