/*
 * Handles the response to a friend-circle page request. It parses the body into FriendsCircleJson,
 * appends the new entries to the activity's shared mfCircles list, and turns pull-to-load on or
 * off. The first successful response also builds the header user info and the adapter, and later
 * responses only refresh the adapter. Success and failure both dismiss the progress dialog and end
 * the refresh state.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsCircleJson;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 *
 * 获取朋友圈信息
 *
 */
class CircleLoadHandler extends AsyncHttpResponseHandler {

    final FindFriendActivity activity;

    CircleLoadHandler(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                          Throwable arg3) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext,
                activity.getString(R.string.error_network));
        activity.finishRefresh();
        // On failure the page counter steps back by one but never below 1: 3 becomes 2, and 1
        // stays 1.
        if (activity.page_now > 1) {
            activity.page_now--;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        activity.dialog.dismiss();
        String json = new String(arg2);

        // JSON 解析
        CheckUtil util = new CheckUtil(activity.mContext);
        // The flag is set before checkDataAnalysis, so the parse runs with it.
        util.isPopupDateNull = true;
        util.checkDataAnalysis(json.toString(),
                FriendsCircleJson.class);
        FriendsCircleJson bean = (FriendsCircleJson) util.getJsonObject();

        int listSize = bean.list.size();
        if (listSize > 0) {
            activity.mfCircles.addAll(bean.list);
        }
        // 不足一页时没有更多数据
        if(10 > listSize) {
            // A page of 7 items disables pull-load and a page of 10 enables it, since the check is
            // strictly fewer than 10.
            activity.xlist.setPullLoadEnable(false);
        }else{
            activity.xlist.setPullLoadEnable(true);
        }

        // A null mInfor marks the first load: header data comes from this response, and the
        // adapter is created and attached. After that, only a non-empty page triggers a refresh.
        if (activity.mInfor == null) {
            activity.mInfor = activity.new UserInfo2();
            activity.mInfor.nickname = bean.nickname;
            activity.mInfor.carpoolNumber = bean.come_no;
            activity.mInfor.path = bean.path;
            activity.mAdapter = activity.new CircleAdapter();
            activity.xlist.setAdapter(activity.mAdapter);
        } else {
            if (listSize != 0) {
                activity.mAdapter.notifyDataSetChanged();
            }
        }
        activity.finishRefresh();
    }

}
