/*
 * Handles the server reply to a post deletion. Both callbacks dismiss the activity's progress
 * dialog. On a "00" result the post is removed from the local friendCircleDao store by its
 * album_id_user key and from the adapter at the stored position; any other result only shows a
 * toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteFriendCircleResponseHandler extends JsonHttpResponseHandler {

    final FindfirendActivity01 activity;
    private final int position;

    DeleteFriendCircleResponseHandler(FindfirendActivity01 findfirendactivity01, int position) {
        activity = findfirendactivity01;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject) {
        activity.mDialog.dismiss();
        BaseHelper.shortToast(activity, throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
        activity.mDialog.dismiss();
        try {
            String s = jsonobject.getString("result");
            if ("00".equals(s)) {
                BaseHelper.shortToast(activity, "");
                // The local record is deleted first, keyed by the item at position in
                // activity.list, and the adapter row at that same index is removed after.
                activity.friendCircleDao.deleteFriendCircle(((FriendCircleItem) activity.list.get(position)).getAlbum_id_user());
                activity.adapter.remove(position);
            } else {
                BaseHelper.shortToast(activity, "");
            }
        } catch (JSONException jsonexception) {
            // A missing "result" field is only logged, and the dialog has already been dismissed.
            jsonexception.printStackTrace();
        }
    }
}
