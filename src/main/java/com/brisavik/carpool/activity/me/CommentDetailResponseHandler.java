/*
 * Handles the comment detail reply for EvaluateActivity. It stores the parsed
 * CommentDetailJsonItem on the activity, then refreshes part or all of the screen depending on the
 * mode given at construction. A single reply object holds the comment list, the praise list and
 * the picture list, so one request can update any mix of them.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CommentDetailJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CommentDetailResponseHandler extends AsyncHttpResponseHandler {

    final EvaluateActivity activity;
    /**
     * Chosen by the caller for each request, and read only after a "00" reply.
     */
    private final int mode;

    CommentDetailResponseHandler(EvaluateActivity evaluateActivity, int mode) {
        activity = evaluateActivity;
        this.mode = mode;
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
        // The parsed item replaces the activity's copy before the result is checked, so a reply
        // with another code still overwrites it.
        activity.mCommentDetailJsonItem = (CommentDetailJsonItem) GsonUtil
                .GsonToObject(content.toString(), CommentDetailJsonItem.class);
        if ("00".equals(activity.mCommentDetailJsonItem.result)) {
            // 0: refresh everything, 1: only praises, otherwise only comments
            switch (mode) {
                case 0:
                    // Mode 0 binds the detail fields first, then swaps in list, praiseList and
                    // listPic and notifies both adapters. A mode such as 2 falls to the default
                    // branch, where only the comment list and its adapter change.
                    activity.bindDetail();
                    activity.data = activity.mCommentDetailJsonItem.list;
                    activity.praiseList = activity.mCommentDetailJsonItem.praiseList;
                    activity.listPic = activity.mCommentDetailJsonItem.listPic;
                    activity.mEvaluatAdapter.notifyDataSetChanged();
                    activity.mEvaluatPaAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    activity.praiseList = activity.mCommentDetailJsonItem.praiseList;
                    activity.mEvaluatPaAdapter.notifyDataSetChanged();
                    break;
                default:
                    activity.data = activity.mCommentDetailJsonItem.list;
                    activity.mEvaluatAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
