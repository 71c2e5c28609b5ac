/*
 * Handles the JSON reply to a member-delete request for MemberDetailActivity, closing mDialog
 * first in every case.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMemberHandler extends JsonHttpResponseHandler {
    final MemberDetailActivity activity;
    private final int position;
    DeleteMemberHandler(MemberDetailActivity memberdetailactivity, int i) {
        this.activity = memberdetailactivity;
        this.position = i;
    }


    @Override
    public void onFailure(int statusCode, org.apache.http.Header headers[],
            String responseString, Throwable throwable) {
        activity.mDialog.dismiss();
        BaseHelper.shortToast(activity, throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header headers[],
            JSONObject response) {
        // A "result" of "00" shows a success toast and removes the row at position from the
        // adapter, so position must still match the row that was deleted.
        activity.mDialog.dismiss();
        try {
            if ("00".equals(response.getString("result"))) {
                BaseHelper.shortToast(activity, "删除成功！！");
                // 刷新列表
                activity.adapter.delete(position);
            } else {
                BaseHelper.shortToast(activity, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
