/*
 * Handles the reply to a feed page request for FindfirendActivity01. The body is parsed into
 * MyFriendCircleItem, and on a REFRESH the activity's list is emptied first. On a "00" result each
 * post gets a composite key, is saved with its praises, comments and pictures through
 * FriendCircleDao, and is appended to the list; setupListView then runs with position. On failure,
 * a LOAD_MORE request rolls pageNow back by one.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyFriendCircleItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FriendCircleLoadHandler extends AsyncHttpResponseHandler {
    final FindfirendActivity01 activity;
    private final int position;

    FriendCircleLoadHandler(FindfirendActivity01 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.setLoadingState(3);
        // Every failure path completes the pull-to-refresh gesture before showing a toast.
        activity.mPullRefreshListView.onRefreshComplete();
        BaseHelper.shortToast(activity, "");
        if (activity.mRefreshType == FindfirendActivity01.RefreshType.LOAD_MORE) {
            // Only load-more failures touch the page counter; for example, pageNow 3 becomes 2.
            activity.pageNow--;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        MyFriendCircleItem myfriendcircleitem = (MyFriendCircleItem) GsonUtil.GsonToObject(new String(responseBody), MyFriendCircleItem.class);
        // The list is cleared before the result code is checked, so a REFRESH reply that is not
        // "00", or that has no posts, leaves the list empty.
        if (activity.mRefreshType == FindfirendActivity01.RefreshType.REFRESH)
            activity.list.clear();
        if (myfriendcircleitem.result.equals("00")) {
            // With a null list setupListView is not called; the refresh is completed here instead.
            if (myfriendcircleitem.list == null) {
                activity.setLoadingState(2);
                activity.mPullRefreshListView.onRefreshComplete();
                BaseHelper.shortToast(activity, "");
            } else {
                for (FriendCircleItem friendcircleitem : myfriendcircleitem.list) {
                    // The key is the album id, an underscore and the author id; for example, album
                    // "15" by user "8" gives "15_8". The same key is set on every child record so
                    // it can be tied to its post.
                    String s = (new StringBuilder(String.valueOf(friendcircleitem.getAlbum_id()))).append("_").append(friendcircleitem.getUser_id()).toString();
                    friendcircleitem.setMy_id(myfriendcircleitem.user_id);
                    friendcircleitem.setAlbum_id_user(s);
                    friendcircleitem.setIsFC(true);
                    // A new FriendCircleDao is created for each post and stored on the activity,
                    // replacing the previous one.
                    activity.friendCircleDao = new FriendCircleDao(activity.mContext);
                    activity.friendCircleDao.saveFriendCircle(friendcircleitem);
                    // store praises, comments and pictures under the same album/user key
                    for (FriendCirclePraiseItem friendcirclepraiseitem : friendcircleitem.getFlist()) {
                        friendcirclepraiseitem.setAlbum_id_user(s);
                        activity.friendCircleDao.saveFriendCircle(friendcirclepraiseitem);
                    }

                    for (FriendCircleEvaluationItem friendcircleevaluationitem : friendcircleitem.getElist()) {
                        friendcircleevaluationitem.setAlbum_id_user(s);
                        activity.friendCircleDao.saveFriendCircle(friendcircleevaluationitem);
                    }

                    for (FriendCirclePicItem friendcirclepicitem : friendcircleitem.getPiclist()) {
                        friendcirclepicitem.setAlbum_id_user(s);
                        activity.friendCircleDao.saveFriendCircle(friendcirclepicitem);
                    }

                    activity.list.add(friendcircleitem);
                }
                // Runs once, after all posts on the page have been saved and appended.
                activity.setupListView(activity.list, position);
            }
        } else {
            activity.setLoadingState(2);
            activity.mPullRefreshListView.onRefreshComplete();
            BaseHelper.shortToast(activity, "");
        }
    }
}
