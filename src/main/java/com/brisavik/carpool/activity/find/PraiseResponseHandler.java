/*
 * Handles the reply to a praise toggle. On a "00" result it updates the praise list in plistTemp,
 * which PraiseListClickListener pointed at the tapped circle's list. It flips circle.isPraise
 * between "01" and "02" and refreshes the adapter. The branch depends on the flag's value from
 * before the request, and other results and network errors show a toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsCircleJson;
import com.brisavik.carpool.domain.FriendsPraise;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 *
 * 点赞
 *
 */
class PraiseResponseHandler extends AsyncHttpResponseHandler {

    final FindFriendActivity activity;
    private final FriendsCircleJson.FriendsCircle circle;

    PraiseResponseHandler(FindFriendActivity activity, FriendsCircleJson.FriendsCircle circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext,
                activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        activity.dialog.dismiss();
        String json = new String(arg2);
        if ("00".equals(BaseHelper.resultJson(json.toString()))) {
            String userId = activity.mApplication.getUserId_2();
            if ("01".equals(circle.isPraise)) {// 取消赞
                BaseHelper.shortToast(activity.mContext, "");
                int isPraiseSize = 0;
                // Matching indexes are collected first and removed in a second loop, so the first
                // loop never walks a list that changes under it. Example: entries for users A,
                // current and B give index 1, which leaves A and B.
                ArrayList<Integer> removePraise = new ArrayList<>();
                isPraiseSize = activity.plistTemp.size();
                for (int i = 0; i < isPraiseSize; i++) {
                    if (userId.equals(activity.plistTemp.get(i).user_id)) {
                        removePraise.add(i);
                    }
                }
                int removePraiseSize = removePraise.size();
                for (int i = 0; i < removePraiseSize; i++) {
                    // intValue() selects remove(int index); passing the Integer itself would call
                    // remove(Object) instead.
                    activity.plistTemp.remove(removePraise.get(i).intValue());
                }
                circle.isPraise = "02";
            } else {// 点赞
                BaseHelper.shortToast(activity.mContext, "");
                FriendsPraise praise = new FriendsPraise();
                praise.nickname = activity.mApplication.getNickname();
                praise.user_id = userId;
                activity.plistTemp.add(praise);
                circle.isPraise = "01";
                // plistTemp is normally already circle.plist, so this keeps the two pointing at
                // the same list.
                circle.plist = activity.plistTemp;
            }
            activity.mAdapter.notifyDataSetChanged();

        } else {
            BaseHelper.shortToast(activity.mContext,
                    activity.getString(R.string.error_data));
        }
    }
}
