/*
 * Handles the server's reply to a background-image upload started from FindfirendActivity01.
 * Either way it first dismisses the activity's progress dialog, then shows a short toast reporting
 * the outcome.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

class BackgroundUploadHandler extends AsyncHttpResponseHandler {
    final FindfirendActivity01 activity;
    BackgroundUploadHandler(FindfirendActivity01 findfirendactivity01) {
        this.activity = findfirendactivity01;
    }


    @Override
    public void onFailure(int statusCode, org.apache.http.Header headers[],
            byte responseBody[], Throwable error) {
        // On failure, the toast text is the Throwable's own message.
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity, error.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header headers[],
            byte responseBody[]) {
        activity.dialog.dismiss();
        // The body is decoded as text and parsed into a Result; only a result code of "00" counts
        // as success, and any other code gets the failure toast.
        Result result = (Result) GsonUtil.GsonToObject(
                new String(responseBody).toString(), Result.class);
        if ("00".equals(result.result)) {
            BaseHelper.shortToast(activity, "上传背景图片成功");
        } else {
            BaseHelper.shortToast(activity, "上传背景图片失败");
        }
    }

}
