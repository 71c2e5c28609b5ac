/*
 * Handles the server reply to uploading the background image of PhotoDetails. Both outcomes
 * dismiss the progress dialog first. A transport failure shows the exception message. A reply is
 * parsed with Gson into Result, and only a result of "00" shows the success toast, while any other
 * shows the failure toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UploadResponseHandler extends AsyncHttpResponseHandler {
    final PhotoDetails photoDetails;

    UploadResponseHandler(PhotoDetails details) {
        super();
        photoDetails = details;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        photoDetails.dialog.dismiss();

        BaseHelper.shortToast(photoDetails, error.getMessage());

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        photoDetails.dialog.dismiss();

        String result = new String(responseBody);
        Result msg = (Result) GsonUtil.GsonToObject(result.toString(), Result.class);
        if ("00".equals(msg.result)) {
            // 上传成功
            BaseHelper.shortToast(photoDetails, "上传背景图片成功");

        } else {
            BaseHelper.shortToast(photoDetails, "上传背景图片失败");
        }
    }
}
