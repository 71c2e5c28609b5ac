/*
 * Handles the reply to posting a comment from AddMyCommentActivity. A "00" result replaces the
 * current screen with EvaluateActivity01 for the same album.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddMyCommentResponseHandler extends AsyncHttpResponseHandler {

    final AddMyCommentActivity activity;

    AddMyCommentResponseHandler(AddMyCommentActivity activity) {
        this.activity = activity;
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
        String result = BaseHelper.resultJson(content.toString());
        // Any code other than "00" only closes the dialog, leaving the activity open with no
        // message.
        if ("00".equals(result)) {
            Intent i = new Intent(activity.mContext, EvaluateActivity01.class);
            // EvaluateActivity01 receives the album id under the "id" extra. Finishing afterwards
            // removes the comment form from the back stack.
            i.putExtra("id", activity.user_album_id);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
