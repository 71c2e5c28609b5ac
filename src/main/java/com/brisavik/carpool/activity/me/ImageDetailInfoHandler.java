/*
 * Fills ImageDetailActivity's praise and evaluation labels from a server reply parsed into an
 * ImageDetailItem, and shows an empty toast when its result is not "00". A network failure is
 * ignored, so the labels keep their current text.
 */
package com.brisavik.carpool.activity.me;

import android.util.Log;

import com.brisavik.carpool.domain.ImageDetailItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ImageDetailInfoHandler extends AsyncHttpResponseHandler {
    ImageDetailInfoHandler(final ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String mParserString = new String(responseBody);
        // Logs the raw body at error level with an empty tag before parsing.
        Log.e("", mParserString.toString());
        ImageDetailItem item = (ImageDetailItem) GsonUtil.GsonToObject(mParserString.toString(), ImageDetailItem.class);
        if ("00".equals(item.result)) {
            this.activity.praiseText.setText(item.praise);

            this.activity.evaluationText.setText(item.evaluation);
        } else {
            BaseHelper.shortToast(this.activity, "");
        }
    }

    final ImageDetailActivity activity;
}
