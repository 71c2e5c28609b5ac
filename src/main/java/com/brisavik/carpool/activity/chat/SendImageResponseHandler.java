/*
 * Handles the server's reply to an image upload. A failure shows a network-error toast. When the
 * parsed result is "00", a media message is sent with the first returned path.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.UpdateResultJson;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SendImageResponseHandler extends AsyncHttpResponseHandler {
    final ChatActivity activity;

    private final String sessionId;

    SendImageResponseHandler(ChatActivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable t) {
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] header, byte[] response) {
        String result = new String(response);
        // The raw reply is printed to standard output before parsing.
        System.out.println("+++++++++++++++" + result);
        UpdateResultJson dataJson = (UpdateResultJson) GsonUtil.GsonToObject(result, UpdateResultJson.class);
        if (("00").equals(dataJson.result)) {
            // Here "" and null fill the second and third arguments, and sessionId goes last,
            // unlike the file handler.
            activity.sendMediaMessage(dataJson.list.get(0).path, "", null, sessionId);
        }
    }
}
