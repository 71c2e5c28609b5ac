/*
 * Handles the reply to sending a comment. On a "00" result the returned comment is appended to the
 * list saved earlier in elistTemp, the adapter refreshes, and the input bar is reset. Any other
 * result, or a network failure, only shows an error toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsComment;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 *
 * 发送评论
 *
 */
class CommentResponseHandler extends AsyncHttpResponseHandler {

    final FindFriendActivity activity;

    CommentResponseHandler(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                          Throwable arg3) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext,
                activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        String json = new String(arg2);
        activity.dialog.dismiss();
        FriendsComment bean = (FriendsComment) GsonUtil.GsonToObject(json.toString(), FriendsComment.class);
        // The parsed reply object is itself the comment entry that gets added to the row's list.
        if ("00".equals(bean.result)) {
            activity.elistTemp.add(bean);
            activity.mAdapter.notifyDataSetChanged();
            BaseHelper.hideInputMethod(activity.mContext);
            // The typed text is cleared and the keyboard hidden before toggleSpeakMode switches
            // the input mode.
            activity.et_content_text.setText(null);
            activity.toggleSpeakMode();
        } else {
            BaseHelper.shortToast(activity.mContext,
                    activity.getString(R.string.error_data));
        }

    }

}
