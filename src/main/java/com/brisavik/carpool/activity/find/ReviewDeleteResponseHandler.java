/*
 * Handles the server reply to deleting one review from PhotoDetails. Both outcomes dismiss the
 * dialog first, and a failure or any result other than "00" shows the network error toast. On
 * success the review, found by the event's position in list and item index in that entry's Elist,
 * is announced, removed from the local cache and the list, and the adapter is refreshed.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.MyFriendEvent;
import com.brisavik.carpool.util.UpdateCarEvaEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class ReviewDeleteResponseHandler extends AsyncHttpResponseHandler {
    final PhotoDetails photoDetails;
    private final MyFriendEvent event;
    private final String userId;

    ReviewDeleteResponseHandler(PhotoDetails details, MyFriendEvent event, String userId) {
        super();
        photoDetails = details;
        this.event = event;
        this.userId = userId;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        photoDetails.dialog.dismiss();
        BaseHelper.shortToast(photoDetails.mContext,
                photoDetails.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        photoDetails.dialog.dismiss();
        String result = new String(arg2);
        Result msg = (Result) GsonUtil.GsonToObject(result, Result.class);
        if ("00".equals(msg.result)) {

            // The review is read for the event before it is removed below; reversing the order
            // would send the following review or go out of range.
            EventBus.getDefault().postSticky(
                    new UpdateCarEvaEvent(photoDetails.positions, photoDetails.list.get(event.getPosition())
                            .getElist().get(event.getItem()), false));
            FriendCircleItem fc = photoDetails.list
                    .get(event.getPosition());
            // Clears the cached entry for this user and album, with type 2, through
            // friendCircleDao.
            photoDetails.friendCircleDao.deleteFriendCircle(userId, fc.getAlbum_id_user(), 2);
            fc.getElist().remove(
                    event.getItem());
            photoDetails.adapter.notifyDataSetChanged();

        } else {
            BaseHelper.shortToast(photoDetails.mContext,
                    photoDetails.getString(R.string.error_network));
        }

    }
}
