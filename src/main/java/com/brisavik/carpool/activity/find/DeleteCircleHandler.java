/*
 * Handles the reply to deleting one friend-circle entry. A "00" result removes the entry at the
 * saved position from mfCircles, refreshes the adapter and toasts success. Other results and
 * network failures show an error toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 *
 * 删除朋友圈
 *
 */

class DeleteCircleHandler extends AsyncHttpResponseHandler {

    final FindFriendActivity activity;
    private final int position;

    DeleteCircleHandler(FindFriendActivity friendActivity, int position) {
        this.activity = friendActivity;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.dialog.dismiss();
        String json = new String(responseBody);
        if ("00".equals(BaseHelper.resultJson(json.toString()))) {
            // Removal is by index, so position must still point at the deleted entry when the
            // reply arrives; an entry added or removed above it in the meantime shifts the index.
            activity.mfCircles.remove(position);
            activity.mAdapter.notifyDataSetChanged();
            BaseHelper.shortToast(activity.mContext, activity.getString(R.string.delete_success_str));
        } else {
            BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
        }
    }
}
