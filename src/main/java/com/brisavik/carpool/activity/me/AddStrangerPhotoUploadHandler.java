/*
 * Handles the reply to the photo upload from AddStrangerVisiblePictureActivity. It parses the
 * reply into MyPhotoChildItem and, on success, hands the newly added local paths back to the
 * caller.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddStrangerPhotoUploadHandler extends AsyncHttpResponseHandler {
    final AddStrangerVisiblePictureActivity activity;

    AddStrangerPhotoUploadHandler(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity) {
        activity = addStrangerVisiblePictureActivity;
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
        MyPhotoChildItem object = (MyPhotoChildItem) GsonUtil.GsonToObject(content.toString(), MyPhotoChildItem.class);
        // On a code other than "00" the activity stays open after the toast, so its photo lists
        // are still there for another attempt.
        if (!"00".equals(object.result)) {
            BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
        } else {
            Intent data = new Intent();
            data.putExtra("key", activity.addPhotoStr);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
