/*
 * Handles a server reply for AddStrangerVisiblePictureActivity, closing its dialog and marking the
 * activity result as OK.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddStrangerPhotoResultHandler extends AsyncHttpResponseHandler {

    /**
     * The tag is used only when the raw reply is printed to standard output.
     */
    private final String tag;
    final AddStrangerVisiblePictureActivity activity;

    AddStrangerPhotoResultHandler(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity,
            String s) {
        activity = addStrangerVisiblePictureActivity;
        tag = s;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = new String(responseBody);
        activity.dialog.dismiss();
        System.out.println(content + "<><>" + tag);
        String result = BaseHelper.resultJson(content.toString());
        Intent data = new Intent();
        // RESULT_OK with an empty Intent is set before the code is checked, so it holds whatever
        // the server answered. The activity is not finished here, and a code other than "00" only
        // adds the data error toast.
        activity.setResult(Activity.RESULT_OK, data);
        if (!"00".equals(result)) {
            BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
        }
    }
}
