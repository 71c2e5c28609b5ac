/*
 * Handles the server reply to deleting a comment from a friend-circle post in
 * FindfirendActivity01. On success it removes the comment in three places that must stay
 * consistent: the local store through friendCircleDao, the post's in-memory comment list, and the
 * adapter's view of it. Any failure, whether from the network or a non-"00" result code, only
 * shows the network-error toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.MyFriendEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

class DeleteEvaluationHandler extends AsyncHttpResponseHandler {
    final FindfirendActivity01 activity;
    private final MyFriendEvent event;
    private final String userId;
    DeleteEvaluationHandler(FindfirendActivity01 findfirendactivity01,
            MyFriendEvent myfriendevent, String userId) {
        this.activity = findfirendactivity01;
        this.event = myfriendevent;
        this.userId = userId;
    }


    @Override
    public void onFailure(int statusCode, org.apache.http.Header headers[],
            byte responseBody[], Throwable error) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext,
                activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header headers[],
            byte responseBody[]) {
        // The progress dialog is closed before parsing, so it is cleared whichever branch runs.
        activity.dialog.dismiss();
        Result bean = (Result) GsonUtil.GsonToObject(
                new String(responseBody), Result.class);
        if ("00".equals(bean.result)) {
            // event.getPosition() indexes the activity's list to find the post, and
            // event.getItem() is the comment removed from its Elist; notifyDataSetChanged then
            // redraws the list.
            FriendCircleItem friendBean = (FriendCircleItem) activity.list
                    .get(event.getPosition());
            activity.friendCircleDao.deleteFriendCircle(
                    userId,
                    friendBean.getAlbum_id_user(), 2);
            friendBean.getElist().remove(event.getItem());
            activity.adapter.notifyDataSetChanged();
        } else {
            BaseHelper.shortToast(activity.mContext,
                    activity.getString(R.string.error_network));
        }
    }
}
